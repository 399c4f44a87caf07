package com.tuya.smart.deviceconfig.bluetooth.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.BleConfigPresenter;

/**
 * Pairing in Bluetooth mode: the status panel; "next" stops the scan and closes the page.
 */
public class DeviceBluetoothConfigActivity extends BaseDeviceConfigActivity {

    /**
     * The manual catalogue opens this screen for link mode 7. A new Bluetooth presenter for the
     * given screen does the mode's work.
     */
    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new BleConfigPresenter(context, deviceConfigView);
    }
}
