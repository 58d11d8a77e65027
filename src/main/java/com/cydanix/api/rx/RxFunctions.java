/*
 * Transformer that turns any upstream error into plain completion, so subscribers get onCompleted
 * instead of onError.
 */
package com.cydanix.api.rx;

import rx.Observable;

public final class RxFunctions {
    public static <T> Observable.Transformer<T, T> ignoreError() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.onErrorResumeNext(Observable.<T>empty());
            }
        };
    }
}
