/*
 * Builds every backend call. url appends a path to the base address, which is read from a system
 * property on each call. post turns a body into JSON and wraps the request in a Callable that
 * sends it only when called. The shared client starts as the plain one and can be swapped by
 * setClient. The three-argument post takes whichever client is set when the call is built, while
 * the four-argument form lets a caller fix the client.
 */
package com.cydanix.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one way to the backend services: their base URL, the HTTP client and JSON.
 */
public final class Services {

    /**
     * Read on every url call, so setting it later, as the tests do, redirects every call built
     * afterwards.
     */
    public static final String URL_SETTING = "services.url";
    public static final Gson GSON = new Gson();
    /**
     * Never reassigned, so a call given this client skips any interceptors on the client that
     * setClient installs.
     */
    public static final OkHttpClient PLAIN_CLIENT = new OkHttpClient();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Starts as PLAIN_CLIENT and stays so until setClient replaces it.
     */
    private static OkHttpClient client = PLAIN_CLIENT;

    public static OkHttpClient client() {
        return client;
    }

    public static void setClient(OkHttpClient client) {
        Services.client = client;
    }

    public static String url(String path) {
        // Plain concatenation with no separator added, so the base needs a trailing slash and the
        // path must not start with one: base plus "wiki" gives base + "wiki".
        return System.getProperty(URL_SETTING, "https://services.cydanix.com/") + path;
    }

    public static <T> Callable<T> post(String path, Object body, Class<T> type) {
        // Reads the client when the call is built, so a later setClient does not affect a Callable
        // already made.
        return post(client, path, body, type);
    }

    /**
     * The call that posts the body as JSON and reads the answer as the type; any code but 2xx throws.
     */
    public static <T> Callable<T> post(final OkHttpClient client, String path, Object body, final Class<T> type) {
        // The body is serialized now, so later changes to the body object are not sent, and every
        // call() sends this same request.
        final Request request = new Request.Builder()
                .url(url(path))
                .post(RequestBody.create(JSON, GSON.toJson(body)))
                .build();
        return new Callable<T>() {
            @Override
            public T call() throws IOException {
                // try-with-resources closes the response on both paths, including when the status
                // check throws.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A malformed answer fails in Gson with an unchecked JsonSyntaxException
                    // rather than an IOException.
                    return GSON.fromJson(response.body().string(), type);
                }
            }
        };
    }
}
