/*
 * Push content passed between components as a Serializable extra. Its id is the notification id
 * and also the basis of the button request codes.
 */
package com.cydanix.singlewikia.push;

import java.io.Serializable;

public class PushPayload implements Serializable {
    private final int id;
    private final String title;
    private final String text;
    private final String action;

    public PushPayload(int id, String title, String text, String action) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    // Request codes of the buttons, unique to each button of each payload.
    public int getUpvoteActionId() {
        // Even code: payload 7 gives 14.
        return id * 2;
    }

    public int getReplyActionId() {
        // Odd code, one above the upvote code: payload 7 gives 15, so the two buttons never share
        // a code.
        return id * 2 + 1;
    }
}
