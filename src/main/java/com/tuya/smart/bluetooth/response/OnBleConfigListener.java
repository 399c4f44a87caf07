package com.tuya.smart.bluetooth.response;

import com.tuya.smart.ble.api.ConfigErrorBean;

/**
 * Configuration outcome of a controller: success, error, disconnect.
 */
public interface OnBleConfigListener {
    void a(String devId, String uuid, String devName);

    void a(String devId, String uuid, String devName, String errorCode, String errorMsg, ConfigErrorBean bean);

    void a(String devId, String uuid, String devName, boolean isOtaOver);
}
