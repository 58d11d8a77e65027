package com.cydanix.api.request.event;

import com.cydanix.api.Services;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.response.BaseResponse;

import java.util.concurrent.Callable;

/**
 * Posts error events with the plain client, so that a failed post is not reported again.
 */
public class HttpErrorEventsPostRequest {
    private final HttpErrorEvents events;

    public HttpErrorEventsPostRequest(HttpErrorEvents events) {
        this.events = events;
    }

    public Callable<BaseResponse> callable() {
        return Services.post(Services.PLAIN_CLIENT, "events/http-errors", events, BaseResponse.class);
    }
}
