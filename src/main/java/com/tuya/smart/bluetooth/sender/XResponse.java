package com.tuya.smart.bluetooth.sender;

/**
 * Result of sending one command: all of its frames written, or an error.
 */
public interface XResponse {
    /**
     * e tells why the command's frames were not all written.
     */
    void onError(Exception e);

    void onCommandSuccess();
}
