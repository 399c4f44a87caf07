package com.tuya.smart.bleconfig.activity;

/**
 * Progress of a BLE+Wi-Fi configuration started from the scan.
 */
public class FreeWifiConfigProgressFragment extends WifiConfigProgressFragment {
}
