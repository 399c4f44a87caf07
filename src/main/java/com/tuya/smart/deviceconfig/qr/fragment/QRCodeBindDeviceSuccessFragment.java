/*
 * Success screen for QR code binding: the shared BindDeviceSuccessFragment gets its presenter from
 * getPresenter, which returns a QRCodeBindDeviceSuccessPresenter for the given context and view.
 */
package com.tuya.smart.deviceconfig.qr.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.QRCodeBindDeviceSuccessPresenter;

public class QRCodeBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    public QRCodeBindDeviceSuccessFragment() {
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new QRCodeBindDeviceSuccessPresenter(context, view);
    }
}
