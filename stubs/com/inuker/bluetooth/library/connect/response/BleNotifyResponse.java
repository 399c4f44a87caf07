package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/** Stand-in for BluetoothKit's notify response: the result of enabling notify, then each notified value. */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
