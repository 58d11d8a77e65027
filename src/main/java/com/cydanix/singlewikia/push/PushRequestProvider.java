/*
 * Wraps the two push service calls in Observables. Each call runs only on subscription, on the
 * subscriber's scheduler, and an HTTP failure arrives as onError with an IOException.
 */
package com.cydanix.singlewikia.push;

import com.cydanix.api.Services;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushRequestProvider {

    public Observable<Installation> installationRequestObservable(DevicesInput devicesInput) {
        return Observable.fromCallable(Services.post("push/devices", devicesInput, Installation.class));
    }

    public Observable<BaseResponse> updateTokenRequestObservable(String oldToken, String newToken) {
        // Sent as an object with keys oldToken and newToken; Gson drops either key when its token
        // is null.
        Map<String, String> body = new HashMap<>();
        body.put("oldToken", oldToken);
        body.put("newToken", newToken);
        return Observable.fromCallable(Services.post("push/tokens", body, BaseResponse.class));
    }
}
