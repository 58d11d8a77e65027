/*
 * Supplies a device identifier, such as the ANDROID_ID DefaultDeviceInfoProvider reads.
 */
package com.cydanix.api.interceptor;

public interface DeviceIdProvider {
    String getDeviceId();
}
