/*
 * Receives how one device configuration ends: success, an error with code, message and detail
 * bean, or a disconnect flagged by whether an OTA finished.
 */
package com.tuya.smart.bluetooth.response;

import com.tuya.smart.ble.api.ConfigErrorBean;

/**
 * Configuration outcome of a controller: success, error, disconnect.
 */
public interface OnBleConfigListener {
    void onConfigSuccess(String devId, String uuid, String devName);

    void onError(String devId, String uuid, String devName, String errorCode, String errorMsg, ConfigErrorBean bean);

    void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver);
}
