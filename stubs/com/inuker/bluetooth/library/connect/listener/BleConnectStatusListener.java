package com.inuker.bluetooth.library.connect.listener;

/** Stand-in for BluetoothKit's connection status listener (0x10 connected, 0x20 disconnected). */
public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
