package com.tuya.smart.deviceconfig.qr.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;

import unnamed.BaseConfigPresenter;
import unnamed.QRCodeConfigPresenter;

/**
 * Binding of a device by the code on its label; the scanned text comes as the extra "extra_qrcode".
 */
public class DeviceQRCodeConfigActivity extends BaseDeviceConfigActivity {

    /**
     * Returns a new QR code presenter for this screen. The manual catalogue's link-mode switch
     * never opens this screen.
     */
    @Override
    public BaseConfigPresenter getPresenter(Context context, IDeviceConfigView deviceConfigView) {
        return new QRCodeConfigPresenter(context, deviceConfigView);
    }
}
