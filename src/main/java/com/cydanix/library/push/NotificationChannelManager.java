/*
 * Creates the notification channel with id and name "Default" at default importance. Creating a
 * channel that already exists with the same values changes nothing, so repeated calls do no harm.
 */
package com.cydanix.library.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelManager {

    public void createDefaultNotificationChannel(Context context) {
        // NotificationChannel exists only from API 26, so older devices skip the call entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("Default", "Default", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
