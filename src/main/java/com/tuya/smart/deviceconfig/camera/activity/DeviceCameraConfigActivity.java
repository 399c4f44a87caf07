/*
 * Overrides the base config activity's getPresenter to return a new CameraConfigPresenter for the
 * given context and view. ConfigAllHandFragment opens this screen for link mode 4.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.CameraConfigPresenter;

/**
 * Camera pairing by a QR code shown on the phone.
 */
public class DeviceCameraConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new CameraConfigPresenter(context, deviceConfigView);
    }
}
