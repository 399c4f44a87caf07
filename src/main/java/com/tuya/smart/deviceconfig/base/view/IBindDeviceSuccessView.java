package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The success page: the new device's name and icon.
 */
public interface IBindDeviceSuccessView {
    void updateDeviceInfo(String name, String iconUrl);

    /**
     * Devices that were bound and the errors of those that failed. Either may be empty; neither
     * may be null.
     */
    void updateResult(List<DeviceBean> devices, List<ConfigErrorRespBean> errors);
}
