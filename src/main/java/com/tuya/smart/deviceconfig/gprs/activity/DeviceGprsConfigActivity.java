package com.tuya.smart.deviceconfig.gprs.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.GprsConfigPresenter;

/**
 * Binding of a GPRS device by the code on its label; the scanned text comes as the extra "extra_qrcode".
 */
public class DeviceGprsConfigActivity extends BaseDeviceConfigActivity {

    /**
     * Returns a new GPRS presenter for this screen. The manual catalogue's link-mode switch never
     * opens this screen.
     */
    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new GprsConfigPresenter(context, deviceConfigView);
    }
}
