package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's RSSI response; data is the Integer RSSI. */
public interface BleReadRssiResponse {
    void onResponse(int code, Object data);
}
