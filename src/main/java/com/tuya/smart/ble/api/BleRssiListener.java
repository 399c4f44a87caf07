/*
 * Callback reporting whether a signal-strength read succeeded, along with the value.
 */
package com.tuya.smart.ble.api;

public interface BleRssiListener {
    void onResult(boolean success, Integer rssi);
}
