/*
 * Supplies the AP-mode presenter to the shared device config screen; the base activity drives the
 * rest.
 */
package com.tuya.smart.deviceconfig.ap.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.ApConfigPresenter;
import unnamed.BaseConfigPresenter;

/**
 * Wi-Fi pairing in AP mode (the device's hotspot).
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new ApConfigPresenter(context, deviceConfigView);
    }
}
