/*
 * Application class. On start it replaces the shared services client with one carrying
 * ServiceTrackingInterceptor, fed a user id provider and device info. It also holds one
 * AppComponent for app-wide objects. get casts the application context, so it works only where
 * this class is the running application.
 */
package com.cydanix.singlewikia.app;

import android.app.Application;
import android.content.Context;

import com.cydanix.api.Services;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.interceptor.ServiceTrackingInterceptor;
import com.cydanix.singlewikia.interceptor.SignedOutUserIdProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;

import okhttp3.OkHttpClient;

public class SingleWikiaApplication extends Application {
    /**
     * Created with the application object, before onCreate runs.
     */
    private final AppComponent appComponent = new AppComponent();

    public static SingleWikiaApplication get(Context context) {
        return (SingleWikiaApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // The client is swapped after this, so any call built through Services.post before
        // onCreate ends uses the plain client.
        super.onCreate();
        // Every services call of the app reports its failed responses.
        Services.setClient(new OkHttpClient.Builder()
                .addInterceptor(new ServiceTrackingInterceptor(new SignedOutUserIdProvider(),
                        new DefaultDeviceInfoProvider(this)))
                .build());
    }

    public AppComponent appComponent() {
        return appComponent;
    }

    public static class AppComponent {
        /**
         * One bridge for the whole app, returned to every caller.
         */
        private final InviteFriendsBridge inviteFriendsBridge = new InviteFriendsBridge();

        public InviteFriendsBridge inviteFriendsBridge() {
            return inviteFriendsBridge;
        }
    }
}
