/*
 * Supplies the app version string for service reports and device registration.
 */
package com.cydanix.tracker.provider;

public interface AppInfoProvider {
    String getAppVersion();
}
