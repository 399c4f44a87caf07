/*
 * Success screen for EZ pairing: when the shared BindDeviceSuccessFragment asks getPresenter for a
 * presenter, this subclass returns an EzBindSuccessPresenter built from the given context and
 * view.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.EzBindSuccessPresenter;

public class EzBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    public EzBindDeviceSuccessFragment() {
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new EzBindSuccessPresenter(context, view);
    }
}
