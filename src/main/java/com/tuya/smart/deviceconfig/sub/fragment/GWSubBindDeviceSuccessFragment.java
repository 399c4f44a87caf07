/*
 * Success screen for gateway sub-devices: the shared BindDeviceSuccessFragment gets its presenter
 * from getPresenter, which returns a GWSubBindDeviceSuccessPresenter for the given context and
 * view.
 */
package com.tuya.smart.deviceconfig.sub.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.GWSubBindDeviceSuccessPresenter;

public class GWSubBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    public GWSubBindDeviceSuccessFragment() {
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new GWSubBindDeviceSuccessPresenter(context, view);
    }
}
