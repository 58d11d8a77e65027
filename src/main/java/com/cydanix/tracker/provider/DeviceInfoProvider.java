/*
 * Supplies country, language and time zone for device registration.
 */
package com.cydanix.tracker.provider;

public interface DeviceInfoProvider {
    String getCountry();

    String getDeviceLanguage();

    String getTimeZone();
}
