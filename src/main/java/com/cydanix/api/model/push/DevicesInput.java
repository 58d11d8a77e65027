/*
 * Immutable body for registering a device for push. Gson writes the seven private fields under
 * their own names, so renaming a field renames its JSON key. The test builds it in the order
 * token, site id, app id, version, country, language, time zone.
 */
package com.cydanix.api.model.push;

public class DevicesInput {
    private final String token;
    private final String siteId;
    private final String appId;
    private final String appVersion;
    private final String country;
    private final String language;
    private final String timeZone;

    public DevicesInput(String token, String siteId, String appId, String appVersion, String country,
                        String language, String timeZone) {
        this.token = token;
        this.siteId = siteId;
        this.appId = appId;
        this.appVersion = appVersion;
        this.country = country;
        this.language = language;
        this.timeZone = timeZone;
    }
}
