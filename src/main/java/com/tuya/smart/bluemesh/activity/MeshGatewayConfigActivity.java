/*
 * Reuses the generic device configuration activity and supplies only its presenter: getPresenter
 * builds a new MeshGatewayConfigPresenter for the given context and view on each call.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.MeshGatewayConfigPresenter;

/**
 * Wi-Fi pairing of a BLE-mesh gateway.
 */
public class MeshGatewayConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new MeshGatewayConfigPresenter(context, deviceConfigView);
    }
}
