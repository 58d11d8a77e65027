/*
 * Turns push receipt and push opening into flat string maps and passes them to LaunchRequester.
 * Receipt events carry no type. Open events carry the action's type, such as "default" or
 * "discussion_post".
 */
package com.cydanix.singlewikia.push;

import java.util.HashMap;
import java.util.Map;

public class PushEventTracker {
    private final LaunchRequester launchRequester;

    public PushEventTracker(LaunchRequester launchRequester) {
        this.launchRequester = launchRequester;
    }

    public void trackPushReceived(PushPayload payload) {
        trackPush("push_received", payload, null);
    }

    public void trackPushOpen(PushPayload payload, String actionType) {
        trackPush("push_opened", payload, actionType);
    }

    // A null action type is left out of the event.
    private void trackPush(String name, PushPayload payload, String actionType) {
        Map<String, String> event = new HashMap<>();
        event.put("name", name);
        // The int id becomes text: payload 7 gives "7".
        event.put("push_id", String.valueOf(payload.getId()));
        // HashMap accepts null, so a null action is stored as a null value, which Gson leaves out
        // just like a null type.
        event.put("action", payload.getAction());
        event.put("type", actionType);
        launchRequester.send(event);
    }
}
