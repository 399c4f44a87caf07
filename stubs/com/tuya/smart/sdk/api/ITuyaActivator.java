package com.tuya.smart.sdk.api;

/** Stand-in for the vendor SDK's device activator. */
public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
