/*
 * Handles the two notification buttons. The intent factories store the payload plus either an
 * upvote service path or a reply page URL, and onCreate checks for the path first. A path is
 * posted with an empty JSON object on a background thread, and its answer is not awaited.
 * Otherwise the reply page opens in HomeWikiActivity. In both cases the notification with the
 * payload's id is cancelled before the activity finishes.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import bolts.Task;
import com.cydanix.api.Services;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.singlewikia.push.PushPayload;

import java.util.Collections;

// Runs the Like and Comment buttons of a reply notification, clears it and closes.
public class PushHelperActivity extends Activity {
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_UPVOTE_PATH = "upvote_path";
    private static final String KEY_REPLY_URL = "reply_url";

    public static Intent getUpvoteReply(Context context, PushPayload payload, String domain, String siteId,
                                        String threadId, String postId) {
        // Example: site 147 and post 5 give discussion/147/posts/5/upvote, a path relative to the
        // services base URL.
        return new Intent(context, PushHelperActivity.class)
                .putExtra(KEY_PAYLOAD, payload)
                .putExtra(KEY_UPVOTE_PATH, "discussion/" + siteId + "/posts/" + postId + "/upvote");
    }

    public static Intent getOpenReplyIntent(Context context, PushPayload payload, String domain, String siteId,
                                            String threadId, String postId) {
        return new Intent(context, PushHelperActivity.class)
                .putExtra(KEY_PAYLOAD, payload)
                .putExtra(KEY_REPLY_URL, "https://" + domain + "/d/p/" + threadId + "/r/" + postId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String upvotePath = getIntent().getStringExtra(KEY_UPVOTE_PATH);

        // An intent with neither extra takes the else branch and opens HomeWikiActivity with a
        // null URL, which loads the wiki home.
        if (upvotePath != null) {
            // Services.post only builds the call; Task.callInBackground runs it off the main
            // thread, and its result or error is not observed here.
            Task.callInBackground(Services.post(upvotePath, Collections.emptyMap(), BaseResponse.class));
        } else {
            startActivity(HomeWikiActivity.getPageIntent(this, getIntent().getStringExtra(KEY_REPLY_URL)));
        }
        // The payload extra is required: without it the cast gives null and getId throws.
        PushPayload payload = (PushPayload) getIntent().getSerializableExtra(KEY_PAYLOAD);
        NotificationManagerCompat.from(this).cancel(payload.getId());
        // Finishing in onCreate closes the activity at once; the tests check this through
        // isFinishing.
        finish();
    }
}
