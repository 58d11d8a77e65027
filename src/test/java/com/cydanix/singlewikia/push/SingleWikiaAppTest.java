/*
 * Robolectric tests that run the app against a MockWebServer, whose URL startServices installs as
 * the services base. Helpers stand in for the system: display broadcasts a payload and reads back
 * the notification posted under its id, open sends its content intent, started pops the last
 * started screen, and screen runs HomeWikiActivity on any intent to read the URL it loaded. take
 * reads recorded requests in order, so matching one request consumes every request before it. The
 * tests cover notifications, their buttons, failed-response reports and push registration.
 */
package com.cydanix.singlewikia.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydanix.api.Services;
import com.cydanix.api.model.push.*;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.singlewikia.ui.*;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.google.gson.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app's jobs; every service answers with status and ANSWER, and Rx's io work runs at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleWikiaAppTest {
    /**
     * Parses as an Installation with token "registered", and is also the response text the error
     * report must quote.
     */
    private static final String ANSWER = "{\"id\":\"42\",\"token\":\"registered\"}";
    /**
     * Home URL from the test wiki's configured domain, and the prefix of thread URLs.
     */
    private static final String WIKI = "https://harrypotter.cydanix.com";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private final LocalInstallationStorage storage = new LocalInstallationStorage(app);
    /**
     * The device token: registersDevice expects it in the request and swapsStoredToken expects it
     * stored.
     */
    private final String token = new FirebaseTokenProvider().getToken();
    /**
     * Going by the URLs the tests expect, this action names site 147, thread 4 and post 5.
     */
    private final PushPayload reply = new PushPayload(7, "Title", "Text", "dis/147/reply/4/5");
    // Same id as reply, so it replaces reply's notification.
    private final PushPayload other = new PushPayload(7, "Title", "Text", "wiki/page");
    /**
     * Read by the dispatcher for each request, so a change affects only later answers.
     */
    private int status = 200;

    @Before
    public void startServices() {
        // A process-wide hook: io work runs on the calling thread, so requests go out before the
        // triggering call returns.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Failing answers also carry ANSWER, so the error report has a body to quote.
                return new MockResponse().setResponseCode(status).setBody(ANSWER);
            }
        });
        // Works because Services.url reads this property on every call; the server URL's trailing
        // slash lets paths be appended directly.
        System.setProperty(Services.URL_SETTING, server.url("/").toString());
    }

    private static void idle() {
        // Runs work queued on the main thread, such as delivering broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The body of the next request whose path or body holds the text, skipping others; null if none.
    private String take(String text) throws InterruptedException {
        RecordedRequest request;
        // Waits up to five seconds per request; a timeout gives null and ends the loop, so a
        // missing request costs five seconds.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            // Reading consumes the body buffer, so skipped requests are gone for later calls.
            String body = request.getBody().readUtf8();
            // Matches path plus body, so the text can be a URL part such as /push/devices or a
            // JSON fragment such as a type key.
            if ((request.getPath() + body).contains(text)) {
                return body;
            }
        }
        return null;
    }

    // Opens the screen; gives the page it shows.
    public static String screen(Intent intent) {
        // setup runs create, start, resume and visible; the WebView is the content frame's only
        // child.
        ViewGroup content = Robolectric.buildActivity(HomeWikiActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // The shadow records the URL without loading anything.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    // Push notifications

    public static Notification display(PushPayload payload, boolean withAvatar) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(withAvatar
                ? FirebasePushBroadcastReceiver.getDisplayNotificationActionWithLargeIcon(payload,
                        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888))
                : FirebasePushBroadcastReceiver.getDisplayNotificationAction(payload));
        idle();
        // Null if nothing was posted under that id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(payload.getId());
    }

    // Taps the notification; gives the screen on top.
    public static Intent open(Notification notification) throws Exception {
        notification.contentIntent.send();
        idle();
        return started();
    }

    // The screen started last, which is on top.
    public static Intent started() {
        // Removes what it returns, so repeated calls walk down the started screens and give null
        // once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent button(Notification notification, int index) {
        // The intent the button's pending intent would start, read without sending it.
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    // Presses a button of reply, shown over an earlier push with the same id.
    private boolean pressClosesHelper(int index) {
        // Both payloads have id 7 and so the same button codes, 14 and 15; the later checks on
        // post 5 show the buttons carry the latest payload, not post 9.
        display(new PushPayload(7, "", "", "dis/147/reply/9/9"), true);
        // create alone runs onCreate, where the helper acts and finishes.
        return Robolectric.buildActivity(PushHelperActivity.class, button(display(reply, true), index))
                .create().get().isFinishing();
    }

    @Test
    public void displaysPush() throws Exception {
        Notification notification = display(reply, false);

        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        // The expanded style carries the same text as the collapsed one.
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_fandom_notification, notification.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.active_element), notification.color);
        // Auto-cancel: tapping the notification dismisses it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertNotNull(take("push_received"));
    }

    @Test
    public void displaysAvatarAndReplyButtonsOnlyForReplies() {
        Notification notification = display(reply, true);

        assertNotNull(notification.getLargeIcon());
        assertEquals("Like", notification.actions[0].title);
        assertEquals("Comment", notification.actions[1].title);
        // A wiki/page action gets no buttons, even with an avatar.
        assertNull(display(other, true).actions);
    }

    @Test
    public void opensThreadOverHomeOrHomeAlone() throws Exception {
        // The thread opens on top of the home, which started() returns next.
        assertEquals(WIKI + "/d/p/4", screen(open(display(reply, false))));
        assertEquals(WIKI, screen(started()));
        assertNotNull(take("\"type\":\"discussion_post\""));

        assertEquals(WIKI, screen(open(display(other, false))));
        // A default push starts only the home, so nothing is left below it.
        assertNull(started());
        assertNotNull(take("\"type\":\"default\""));
    }

    @Test
    public void likesReply() throws Exception {
        assertTrue(pressClosesHelper(0));
        // Site 147 and post 5 from the action make the upvote path.
        assertNotNull(take("/discussion/147/posts/5/upvote"));
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void opensReplyScreen() {
        assertTrue(pressClosesHelper(1));
        // Thread 4 and post 5 from the action make the reply URL.
        assertEquals(WIKI + "/d/p/4/r/5", screen(started()));
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void showsErrorScreenForSiteWithoutDiscussions() throws Exception {
        // Site 148 is not the configured wiki, so no discussion domain is found.
        Notification notification = display(new PushPayload(7, "", "", "dis/148/reply/4/5"), true);
        // screen runs every intent in HomeWikiActivity, so the tap intent and both button intents
        // must each carry the error flag.
        for (Intent intent : new Intent[]{open(notification), button(notification, 0), button(notification, 1)}) {
            assertEquals(WIKI, screen(intent));
            assertEquals(app.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
            // Cleared, so each intent must raise its own toast.
            ShadowToast.reset();
        }
    }

    @Test(expected = NullPointerException.class)
    public void refusesBroadcastWithoutPayload() {
        // An open-notification broadcast without a payload extra fails with NullPointerException.
        new FirebasePushBroadcastReceiver().onReceive(app, new Intent(FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUnknownAction() {
        new FirebasePushBroadcastReceiver().onReceive(app,
                FirebasePushBroadcastReceiver.getDisplayNotificationAction(reply).setAction("?"));
    }

    // Failed responses

    // A call through the app's own client, answered with the code; gives the body the caller reads.
    private String get(String path, int code) throws Exception {
        // Set before the call, since the dispatcher reads it when the request arrives.
        status = code;
        // Goes through the client the application installed, so the tracking interceptor sees the
        // call.
        try (Response response = Services.client().newCall(new Request.Builder().url(Services.url(path)).build())
                .execute()) {
            // The caller still receives the full body after it has been reported.
            return response.body().string();
        }
    }

    private JsonObject reportedEvent() throws Exception {
        JsonObject report = JsonParser.parseString(take("/events/http-errors")).getAsJsonObject();
        // Each failure is reported in its own batch of exactly one event.
        assertEquals(1, report.getAsJsonArray("events").size());
        return report.getAsJsonArray("events").get(0).getAsJsonObject();
    }

    @Test
    public void reportsFailedResponse() throws Exception {
        // The device id the report must carry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals(ANSWER, get("wiki", 500));

        JsonObject event = reportedEvent();
        // Seconds, within one second of now; removed so the rest can be compared exactly.
        assertTrue(Math.abs(event.remove("timestamp").getAsLong() - System.currentTimeMillis() / 1000) <= 1);
        // Exact JSON: no userId key appears, and response holds ANSWER as an escaped JSON string.
        assertEquals("{\"status\":500,\"appName\":\"harrypotter\",\"appVersion\":\"2.9.8.1\",\"url\":\""
                + Services.url("wiki") + "\",\"response\":" + Services.GSON.toJson(ANSWER) + ",\"deviceId\":\"device-1\"}",
                event.toString());
    }

    @Test
    public void reportsNeitherExpectedResponsesNorFailedReports() throws Exception {
        get("search/wiki", 404);
        get("search-suggestions/wiki", 404);
        get("wiki", 200);
        get("wiki", 401);
        // The events service fails too.
        assertEquals(ANSWER, get("other", 404));

        // Only the last call is reported; the 404 answer to its own report post is not reported in
        // turn.
        assertEquals(Services.url("other"), reportedEvent().get("url").getAsString());
        // Five direct calls plus one report: the two search 404s, the 200 and the 401 add no
        // report.
        assertEquals(6, server.getRequestCount());
    }

    // Push registration

    @Test
    public void registersDevice() throws Exception {
        new TokenUpdater(app).updateDeviceInfo();

        // Expected body: site 147, the package's app id, its version name, and the JVM's country,
        // language and time zone.
        assertEquals(Services.GSON.toJson(new DevicesInput(token, "147", BuildConfig.APPLICATION_ID, "2.9.8.1",
                        Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(), TimeZone.getDefault().getID())),
                take("/push/devices"));
        // Runs queued main-thread work before the stored token is checked.
        idle();
        assertEquals("registered", storage.getInstallation().getToken());
    }

    @Test
    public void swapsStoredToken() throws Exception {
        // A stored token "old" makes refreshToken send a swap request.
        storage.save(Installation.withToken(new Installation(), "old"));
        new TokenUpdater(app).refreshToken();

        assertNotNull(take("\"oldToken\":\"old\""));
        idle();
        assertEquals(token, storage.getInstallation().getToken());
    }

    @Test
    public void sendsNothingWithoutTokenAndKeepsInstallationWhenServiceFails() {
        TokenUpdater withoutToken = new TokenUpdater("147", new TokenProvider() {
            @Override
            public String getToken() {
                return null;
            }
        }, storage, new PushRequestProvider(), new SingleWikiaAppInfoProvider(app), new DefaultDeviceInfoProvider(app));
        withoutToken.refreshToken();
        withoutToken.updateDeviceInfo();
        // Without a token, neither the refresh nor the registration sends a request.
        assertEquals(0, server.getRequestCount());

        status = 500;
        storage.save(Installation.withToken(new Installation(), "old"));
        new TokenUpdater(app).refreshToken();
        idle();
        // The failed swap leaves the stored installation unchanged.
        assertEquals("old", storage.getInstallation().getToken());
    }

    @Test
    public void startShowsWikiAndRegistersDevice() throws Exception {
        // The launcher intent carries ACTION_MAIN, so opening the home also refreshes the token.
        assertEquals(WIKI, screen(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertNotNull(take(token));
    }
}
