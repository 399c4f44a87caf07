package com.tuya.smart.android.ble.api;

/**
 * Stand-in for the vendor SDK's BLE scan result bean (one device found by a scan); no member is called.
 */
public class ScanDeviceBean {
}
