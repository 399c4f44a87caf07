package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the vendor SDK's camera activator listener. */
public interface ITuyaSmartCameraActivatorListener {
    void onQRCodeSuccess(String qrCodeUrl);

    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);
}
