/*
 * Overrides the base config activity's getPresenter to return a new EzConfigPresenter for the
 * given context and view. ConfigAllHandFragment opens this screen for link mode 1.
 */
package com.tuya.smart.deviceconfig.ez.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.EzConfigPresenter;

/**
 * Wi-Fi pairing in EZ mode.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new EzConfigPresenter(context, deviceConfigView);
    }
}
