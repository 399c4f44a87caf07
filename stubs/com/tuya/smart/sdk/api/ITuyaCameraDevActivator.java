package com.tuya.smart.sdk.api;

/** Stand-in for the vendor SDK's camera (QR) activator. */
public interface ITuyaCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
