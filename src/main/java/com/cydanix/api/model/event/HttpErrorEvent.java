/*
 * Holds one report of a failed HTTP response, filled field by field through the nested builder.
 * Gson serializes the private fields, so each field name becomes a JSON key, and by Gson's default
 * a null field such as userId is left out. The test expects exactly status, appName, appVersion,
 * url, response, deviceId and timestamp.
 */
package com.cydanix.api.model.event;

public class HttpErrorEvent {
    private int status;
    private String appName;
    private String appVersion;
    private String url;
    private String response;
    /**
     * Seconds, not milliseconds: the test compares it with currentTimeMillis / 1000, allowing one
     * second of drift.
     */
    private long timestamp;
    private String userId;
    private String deviceId;

    /**
     * build returns the very object the setters write to, so one builder yields a single event and
     * setters called after build still change it.
     */
    public static class HttpErrorEventBuilder {
        private final HttpErrorEvent event = new HttpErrorEvent();

        public HttpErrorEventBuilder setStatus(int status) {
            event.status = status;
            return this;
        }

        public HttpErrorEventBuilder setAppName(String appName) {
            event.appName = appName;
            return this;
        }

        public HttpErrorEventBuilder setAppVersion(String appVersion) {
            event.appVersion = appVersion;
            return this;
        }

        public HttpErrorEventBuilder setUrl(String url) {
            event.url = url;
            return this;
        }

        public HttpErrorEventBuilder setResponse(String response) {
            event.response = response;
            return this;
        }

        public HttpErrorEventBuilder setTimestamp(long timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        public HttpErrorEventBuilder setUserId(String userId) {
            event.userId = userId;
            return this;
        }

        public HttpErrorEventBuilder setDeviceId(String deviceId) {
            event.deviceId = deviceId;
            return this;
        }

        public HttpErrorEvent build() {
            return event;
        }
    }
}
