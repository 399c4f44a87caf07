package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's write response (code 0 is success). */
public interface BleWriteResponse {
    void onResponse(int code);
}
