/*
 * Keeps the server's push registration for this device in step with the current push token.
 * refreshToken chooses between a first registration and a token swap. A registration sends the
 * token, site id, app id, app version, country, language and time zone, while a swap sends the
 * stored old token with the new one. Both run the request on the io scheduler and retry it. The
 * installation is stored on the main thread only when the request succeeds.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUpdater {

    @NotNull
    private final String siteId;

    @NotNull
    private final TokenProvider tokenProvider;

    @NotNull
    private final InstallationStorage installationStorage;

    @NotNull
    private final PushRequestProvider pushRequestProvider;

    @NotNull
    private final AppInfoProvider appInfoProvider;

    @NotNull
    private final DeviceInfoProvider deviceInfoProvider;

    /**
     * Production wiring: the site id is the stored wiki id turned into a string and passed through
     * checkNotEmpty, and the other collaborators are built from the context.
     */
    public TokenUpdater(Context context) {
        this.siteId = Preconditions.checkNotEmpty(String.valueOf(new WikiPreferences(context).getWikiData().getId()));
        this.installationStorage = new LocalInstallationStorage(context);
        this.pushRequestProvider = new PushRequestProvider();
        this.tokenProvider = new FirebaseTokenProvider();
        this.appInfoProvider = new SingleWikiaAppInfoProvider(context);
        this.deviceInfoProvider = new DefaultDeviceInfoProvider(context);
    }

    /**
     * Takes every collaborator as a parameter, so tests can replace the token source, storage and
     * network layer.
     */
    @VisibleForTesting
    TokenUpdater(@NotNull String siteId,
                 @NotNull TokenProvider tokenProvider,
                 @NotNull InstallationStorage installationStorage,
                 @NotNull PushRequestProvider pushRequestProvider,
                 @NotNull AppInfoProvider appInfoProvider,
                 @NotNull DeviceInfoProvider deviceInfoProvider) {
        this.siteId = siteId;
        this.tokenProvider = tokenProvider;
        this.installationStorage = installationStorage;
        this.pushRequestProvider = pushRequestProvider;
        this.appInfoProvider = appInfoProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    public void refreshToken() {
        // Without a current token there is nothing to register or swap, so nothing happens.
        if (Strings.isNullOrEmpty(tokenProvider.getToken())) {
            return;
        }

        // A stored installation without a token means no registration has been saved, so a full
        // registration is sent; otherwise only the token is replaced.
        if (Strings.isNullOrEmpty(installationStorage.getInstallation().getToken())) {
            updateDeviceInfo();
        } else {
            updateToken();
        }
    }

    public void updateDeviceInfo() {
        final String token = tokenProvider.getToken();

        // Checked again here because this method is public and can be called without going through
        // refreshToken.
        if (Strings.isNullOrEmpty(token)) {
            return;
        }

        final DevicesInput deviceInput = new DevicesInput(token,
                siteId,
                BuildConfig.APPLICATION_ID,
                appInfoProvider.getAppVersion(),
                deviceInfoProvider.getCountry(),
                deviceInfoProvider.getDeviceLanguage(),
                deviceInfoProvider.getTimeZone());

        // retry(5) resubscribes up to five times, so a failing request is tried at most six times
        // in all.
        pushRequestProvider.installationRequestObservable(deviceInput)
                .retry(5)
                .compose(RxFunctions.ignoreError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<Installation>() {
                    @Override
                    public void onNext(Installation installation) {
                        // Storage changes only here, so a request that still fails after its
                        // retries leaves the saved installation as it was.
                        installationStorage.save(installation);
                    }
                });
    }

    private void updateToken() {
        // Read before the request, so its old token identifies the device to the server and the
        // same object is the base of the saved copy.
        final Installation installation = installationStorage.getInstallation();

        final String oldToken = installation.getToken();
        final String newToken = tokenProvider.getToken();

        pushRequestProvider.updateTokenRequestObservable(oldToken, newToken)
                .retry(5)
                .compose(RxFunctions.ignoreError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse result) {
                        // Built from the installation read before the request plus the new token,
                        // and saved only after the server has accepted the swap.
                        final Installation newInstallation = Installation.withToken(installation, newToken);

                        installationStorage.save(newInstallation);
                    }
                });
    }
}
