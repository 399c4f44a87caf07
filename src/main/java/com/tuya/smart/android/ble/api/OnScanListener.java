/*
 * Callbacks a BLE scan reports: each new device found, scan start, stop and end.
 */
package com.tuya.smart.android.ble.api;

public interface OnScanListener {
    void onNewDevice(ScanDeviceBean deviceBean);

    void onScanStart();

    void onScanStop();

    void onScanOver();
}
