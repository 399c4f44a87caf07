/*
 * The scan page's callbacks: show found devices, report Wi-Fi and Bluetooth state, and update
 * names and config status per config id.
 */
package com.tuya.smart.deviceconfig.auto.view;

import android.graphics.Rect;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

/**
 * The scan page as its presenter sees it.
 */
public interface IScanDeviceView {
    void showScanResult(DeviceScanConfigBean deviceScanConfigBean, Rect rect);

    void useOtherWifi();

    void updateWifiOpenView(boolean isOpen);

    void updateBlueOpenView(boolean isOpen);

    void updateDeviceName(String configId, String deviceName);

    void updateDeviceConfigStatus(String configId, boolean status);

    /**
     * current and total give progress as a count, e.g. 2 of 5 sub-devices.
     */
    void updateBlueMeshSubDevicesResult(boolean status, String configId, int current, int total);

    void showLoading();

    void hideLoading();
}
