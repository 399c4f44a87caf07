package com.tuya.smart.home.sdk.callback;

/** Stand-in for the vendor SDK's generic result callback. */
public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
