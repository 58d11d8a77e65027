package com.cydanix.singlewikia.push;

import android.content.Context;

import bolts.Task;
import com.cydanix.api.Services;
import com.cydanix.api.response.BaseResponse;

import java.util.Map;

/**
 * The app's one sender of tracking events. Each is posted off the main thread; errors are dropped.
 */
public class LaunchRequester {
    private static final LaunchRequester INSTANCE = new LaunchRequester();

    public static LaunchRequester get(Context context) {
        return INSTANCE;
    }

    public void send(Map<String, String> event) {
        Task.callInBackground(Services.post("tracking/events", event, BaseResponse.class));
    }
}
