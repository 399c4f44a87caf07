/*
 * Callback reporting a data-channel failure with a code and a message.
 */
package com.tuya.smart.ble.api;

public interface DataChannelListener {
    void onFail(int code, String msg);
}
