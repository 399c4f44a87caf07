package com.tuya.smart.deviceconfig.wired.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.WcConfigPresenter;

/**
 * Pairing in wired mode (the device is on the router's cable network).
 */
public class DeviceWcConfigActivity extends BaseDeviceConfigActivity {

    /**
     * The manual catalogue opens this screen for link mode 8. A new wired presenter does the
     * mode's work.
     */
    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new WcConfigPresenter(context, deviceConfigView);
    }
}
