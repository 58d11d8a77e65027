package com.cydanix.singlewikia;

import static com.cydanix.singlewikia.push.SingleWikiaAppTest.*;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.cydanix.singlewikia.push.PushPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): launches the app, then does the push service's part for the push in
 * -Dpush=id|title|text|action[|avatar] and prints what the app shows, screens from the top.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        String[] push = System.getProperty("push").split("\\|");
        Notification notification = display(new PushPayload(Integer.parseInt(push[0]), push[1], push[2], push[3]),
                push.length > 4);
        System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / "
                + notification.extras.get(Notification.EXTRA_TEXT));
        for (int i = 0; notification.actions != null && i < notification.actions.length; i++) {
            System.out.println("  button: " + notification.actions[i].title);
        }
        for (Intent intent = open(notification); intent != null; intent = started()) {
            show(intent);
        }
        // Lets the tracking events out.
        Thread.sleep(2000);
    }

    private static void show(Intent intent) {
        System.out.println("Screen: " + screen(intent));
    }
}
