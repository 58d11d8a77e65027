/*
 * Batch of error events, which Gson writes as an object with an "events" array.
 */
package com.cydanix.api.model.event;

import java.util.ArrayList;
import java.util.List;

public class HttpErrorEvents {
    private final List<HttpErrorEvent> events = new ArrayList<>();

    public void addEvent(HttpErrorEvent event) {
        events.add(event);
    }
}
