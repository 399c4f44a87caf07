package com.tuya.smart.android.ble.api;

/** Stand-in for the vendor SDK's BLE scan result bean (parameter type only). */
public class ScanDeviceBean {
}
