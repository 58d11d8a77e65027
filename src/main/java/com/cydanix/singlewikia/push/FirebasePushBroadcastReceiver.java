/*
 * Handles three in-app broadcasts for push messages: two show a notification built from a
 * serialized payload, one of them with an avatar as large icon, and one fires when the user taps
 * that notification. onReceive stores the context and builds the action factory and event tracker
 * on each broadcast, and the helper methods depend on those fields being set first. A shown
 * notification wraps an open-notification broadcast as its content intent, so a tap comes back
 * into onReceive, which asks the push action for its target screen and starts it. Reply pushes
 * with a large icon also get upvote and reply buttons.
 */
package com.cydanix.singlewikia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.push.NotificationChannelManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.factory.PushActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class FirebasePushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DISPLAY_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION";
    public static final String ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON";
    public static final String ACTION_OPEN_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION";

    private static final String KEY_AVATAR_BITMAP = "user_avatar";
    private static final String KEY_PAYLOAD = "payload";

    private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

    /**
     * Set at the start of each onReceive and read by the helper methods, so they hold nothing
     * before the first broadcast arrives.
     */
    private Context context;
    private PushActionFactory actionFactory;
    private PushEventTracker pushEventTracker;

    /**
     * Lets other code send the display broadcasts with the payload under the key onReceive reads;
     * setPackage keeps delivery inside this app.
     */
    public static Intent getDisplayNotificationAction(PushPayload payload) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION)
                .setPackage(BuildConfig.APPLICATION_ID)
                .putExtra(KEY_PAYLOAD, payload);
    }

    public static Intent getDisplayNotificationActionWithLargeIcon(PushPayload payload, Bitmap bitmap) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON)
                .setPackage(BuildConfig.APPLICATION_ID)
                .putExtra(KEY_PAYLOAD, payload)
                .putExtra(KEY_AVATAR_BITMAP, bitmap);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        InviteFriendsBridge inviteFriendsBridge = SingleWikiaApplication.get(context)
                .appComponent()
                .inviteFriendsBridge();

        actionFactory = new PushActionFactory(context, inviteFriendsBridge);

        pushEventTracker = new PushEventTracker(LaunchRequester.get(context));

        // Every action needs a payload: a broadcast without one fails here with a
        // NullPointerException before any notification work.
        PushPayload payload = (PushPayload) Preconditions.checkNotNull(intent.getSerializableExtra(KEY_PAYLOAD));

        // Runs before the switch, so the channel setup happens on every path, including a tap that
        // only opens a screen.
        notificationChannelManager.createDefaultNotificationChannel(context);

        // An action outside the three constants throws, and a null action throws too, since
        // switching on a null String fails.
        switch (intent.getAction()) {
            case ACTION_DISPLAY_NOTIFICATION:
                displayNotification(payload);
                break;
            case ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON:
                // The bitmap may be absent; the display method then shows the notification without
                // a large icon.
                Bitmap avatarBitmap = intent.getParcelableExtra(KEY_AVATAR_BITMAP);
                displayNotificationWithLargeIcon(payload, avatarBitmap);
                break;
            case ACTION_OPEN_NOTIFICATION:
                openPushNotification(payload);
                break;
            default:
                throw new IllegalArgumentException("Invalid broadcast action.");
        }
    }

    private void displayNotification(PushPayload payload) {
        PendingIntent pendingIntent = getPushPendingIntent(payload);
        Notification notification = createNotificationBuilder(payload, pendingIntent).build();

        display(notification, payload);
    }

    private void displayNotificationWithLargeIcon(PushPayload payload, Bitmap largeIcon) {
        NotificationCompat.Builder builder = createNotificationBuilder(payload, getPushPendingIntent(payload));

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        PushAction pushAction = actionFactory.createAction(payload.getAction());

        // Only reply pushes get the upvote and reply buttons; other action types show the plain
        // notification.
        if (pushAction instanceof ReplyAction) {
            setDiscussionUserActions(payload, builder);
        }

        display(builder.build(), payload);
    }

    private void display(Notification notification, PushPayload payload) {
        // The payload id is the notification id, so a second push with the same id replaces the
        // visible notification instead of adding one.
        NotificationManagerCompat.from(context).notify(payload.getId(), notification);

        pushEventTracker.trackPushReceived(payload);
    }

    private PendingIntent getPushPendingIntent(PushPayload payload) {
        Intent intent = new Intent(ACTION_OPEN_NOTIFICATION)
                .setPackage(BuildConfig.APPLICATION_ID)
                .putExtra(KEY_PAYLOAD, payload);

        // The request code is the payload id; a later push with the same id updates its extras.
        return PendingIntent.getBroadcast(context, payload.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void openPushNotification(PushPayload payload) {
        PushAction action = actionFactory.createAction(payload.getAction());

        // The action parses its own action string to pick the target screen, for example the
        // thread for a reply push.
        Intent pushIntent = action.getPushActivityIntent(context, payload.getAction());
        startActivity(pushIntent, action);

        pushEventTracker.trackPushOpen(payload, action.getType());
    }

    private void startActivity(Intent pushActivityIntent, PushAction action) {
        // FLAG_ACTIVITY_NEW_TASK is required because the context here is a receiver context, not
        // an activity.
        if (action instanceof DefaultAction) {
            pushActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushActivityIntent);
        } else {
            // Put the home screen under the pushed screen in the back stack
            Intent launchIntent = new Intent(context, HomeWikiActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The new-task flag sits on the first intent of the array, which starts the task that
            // the second intent then joins.
            context.startActivities(new Intent[]{launchIntent, pushActivityIntent});
        }
    }

    private NotificationCompat.Builder createNotificationBuilder(PushPayload payload, PendingIntent pendingIntent) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(payload.getText());

        // The builder uses the channel id "Default"; BigTextStyle shows long text expanded, and
        // auto-cancel removes the notification when it is tapped.
        return new NotificationCompat.Builder(context, "Default")
                .setSmallIcon(R.drawable.ic_fandom_notification)
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getText())
                .setStyle(bigTextStyle)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.active_element))
                .setAutoCancel(true);
    }

    private void setDiscussionUserActions(PushPayload payload, NotificationCompat.Builder notificationBuilder) {
        // The cast holds because the only caller checks for ReplyAction first.
        ReplyAction action = (ReplyAction) actionFactory.createAction(payload.getAction());

        String upvoteText = context.getResources().getString(R.string.post_layout_like_button);
        String replyText = context.getResources().getString(R.string.post_layout_comment_button);

        Intent upvoteIntent = action.getUpvoteIntent(context, payload.getAction(), payload);
        Intent replyScreenIntent = action.getReplyScreenIntent(context, payload.getAction(), payload);

        // CLEAR_TASK together with NEW_TASK makes each button start its screen in a fresh task,
        // removing any activities already in it.
        upvoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        replyScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Each button gets its own request code from the payload; with FLAG_UPDATE_CURRENT, a
        // later push that reuses a code refreshes the extras of that pending intent.
        PendingIntent upvoteAction = PendingIntent.getActivity(context, payload.getUpvoteActionId(), upvoteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent replyAction = PendingIntent.getActivity(context, payload.getReplyActionId(), replyScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.addAction(R.drawable.ic_like_thumb_18_x, upvoteText, upvoteAction);
        notificationBuilder.addAction(R.drawable.ic_comment_18_x, replyText, replyAction);
    }
}
