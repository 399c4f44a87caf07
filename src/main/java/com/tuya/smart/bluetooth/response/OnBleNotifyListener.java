package com.tuya.smart.bluetooth.response;

/**
 * Data points notified by a device, as JSON.
 */
public interface OnBleNotifyListener {
    /**
     * dps arrives as an unparsed JSON string; parse it before reading values.
     */
    void onNotifyDpStatus(String dps);
}
