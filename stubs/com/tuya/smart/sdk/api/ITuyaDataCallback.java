package com.tuya.smart.sdk.api;

/** Stand-in for the vendor SDK's data callback. */
public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
