package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's connect response; data is the BleGattProfile, or null on failure. */
public interface BleConnectResponse {
    void onResponse(int code, Object data);
}
