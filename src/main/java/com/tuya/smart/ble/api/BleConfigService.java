/*
 * Turns a configuration progress report into a DeviceConfigResultEvent posted on the SDK event
 * bus. When a device id is given, the device name is looked up and included.
 */
package com.tuya.smart.ble.api;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.ConfigReporter;
import unnamed.DeviceConfigResultEvent;

/**
 * The app's BLE configuration service: posts each reported outcome as a DeviceConfigResultEvent.
 */
public class BleConfigService {
    public void sendConfigProcess(String id, String stage, int type, String uuid, String devId, String errorCode, ConfigErrorBean bean) {
        // A null or empty devId skips the lookup, so the event carries a null name.
        DeviceBean device = TextUtils.isEmpty(devId) ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Only the success stage counts as success; every other stage is reported as a failure.
        boolean success = ConfigReporter.STAGE_SUCCESS.equals(stage);
        // The message is bean.errorMsg when a bean is given, otherwise the raw errorCode.
        TuyaSdk.getEventBus().post(new DeviceConfigResultEvent(uuid, devId, device == null ? null : device.name,
                success ? DeviceConfigResultEvent.Result.SUCCESS : DeviceConfigResultEvent.Result.FAILURE,
                bean == null ? errorCode : bean.errorMsg));
    }
}
