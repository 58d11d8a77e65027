/*
 * Watches each HTTP response passing through the OkHttp chain and, for error statuses, posts an
 * error event to the error-tracking endpoint. The event carries the status, URL, body and app,
 * user and device details. Not-found responses from search and search-suggestion URLs are left
 * out. When the body is read for the report, the response passed back up the chain carries a
 * rebuilt body, so callers still see the original content.
 */
package com.cydanix.singlewikia.interceptor;

import android.support.annotation.NonNull;

import bolts.Task;

import com.cydanix.api.Controller;
import com.cydanix.api.interceptor.DeviceIdProvider;
import com.cydanix.api.model.event.HttpErrorEvent;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.event.HttpErrorEventsPostRequest;
import com.cydanix.singlewikia.BuildConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceTrackingInterceptor implements Interceptor {

    private final UserIdProvider userIdProvider;
    private final DeviceIdProvider deviceIdProvider;

    public ServiceTrackingInterceptor(UserIdProvider userIdProvider, DeviceIdProvider deviceIdProvider) {
        this.userIdProvider = userIdProvider;
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        // The request goes ahead first; reporting never changes the status the caller receives.
        final Response response = chain.proceed(request);

        // Example: a 404 from a search URL is skipped, while a 404 from any other URL is reported,
        // since 404 is above 401.
        final boolean isNotFoundSearchRequest = isNotFoundSearchRequest(request.url().toString(), response.code());

        if (!isNotFoundSearchRequest && isServerError(response)) {
            if (response.body() != null) {
                MediaType mediaType = response.body().contentType();

                String bodyStr = response.body().string();

                sendHttpErrorEvent(request, response.code(), bodyStr);

                // The body was consumed above, so the response gets a fresh copy of it
                return response.newBuilder().body(ResponseBody.create(mediaType, bodyStr)).build();
            } else {
                // With no body the event is still sent, with empty response text.
                sendHttpErrorEvent(request, response.code(), "");
            }
        }

        return response;
    }

    private boolean isServerError(Response response) {
        // Any status above 401 counts, including 4xx codes such as 403 and 404; 401 and below are
        // never reported.
        return response.code() > 401;
    }

    private boolean isNotFoundSearchRequest(String url, int code) {
        return (url.contains(Controller.SEARCH.toString()) || url.contains(Controller.SEARCH_SUGGESTIONS.toString())) && code == 404;
    }

    private void sendHttpErrorEvent(Request request, int statusCode, @NonNull String response) {
        // Last segment of the id: "com.cydanix.singlewikia.harrypotter" gives "harrypotter". The
        // fallback covers an id made only of dots, where split returns an empty array.
        final String[] fullAppName = BuildConfig.APPLICATION_ID.split("\\.");
        final String appName = fullAppName.length > 0 ? fullAppName[fullAppName.length - 1] : BuildConfig.APPLICATION_ID;

        final HttpErrorEvent event = new HttpErrorEvent.HttpErrorEventBuilder()
                .setStatus(statusCode)
                .setAppName(appName)
                .setAppVersion(BuildConfig.VERSION_NAME)
                .setUrl(request.url().toString())
                .setResponse(response)
                .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
                .setUserId(userIdProvider.getUserId())
                .setDeviceId(deviceIdProvider.getDeviceId())
                .build();

        final HttpErrorEvents events = new HttpErrorEvents();

        events.addEvent(event);

        // The returned task is neither awaited nor checked, so a failed report does not affect the
        // response returned above.
        Task.call(new HttpErrorEventsPostRequest(events).callable());
    }
}
