/*
 * Reads device facts on each call: country, language and time zone from the JVM defaults, and the
 * device id from the platform's ANDROID_ID setting. One object serves both the device info
 * interface and the device id interface.
 */
package com.cydanix.tracker.provider;

import android.content.Context;
import android.provider.Settings;

import com.cydanix.api.interceptor.DeviceIdProvider;

import java.util.Locale;
import java.util.TimeZone;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider, DeviceIdProvider {
    private final Context context;

    public DefaultDeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getCountry() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getDeviceId() {
        // Read from secure settings on each call; the test sets it to "device-1" and expects that
        // value in the error report.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
