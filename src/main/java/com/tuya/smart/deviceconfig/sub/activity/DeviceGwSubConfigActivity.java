/*
 * Overrides the base config activity's getPresenter to return a new GwSubConfigPresenter for the
 * given context and view. Each call builds a fresh presenter, and nothing else is added to the
 * base.
 */
package com.tuya.smart.deviceconfig.sub.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.GwSubConfigPresenter;

/**
 * Pairing of a gateway's sub-device (zigbee child, link mode 3).
 */
public class DeviceGwSubConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new GwSubConfigPresenter(context, deviceConfigView);
    }
}
