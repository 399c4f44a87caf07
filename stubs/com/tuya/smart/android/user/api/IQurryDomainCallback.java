package com.tuya.smart.android.user.api;

/** Stand-in for the vendor SDK's help-url lookup callback. */
public interface IQurryDomainCallback {
    void onSuccess(String url);

    void onError(String errorCode, String error);
}
