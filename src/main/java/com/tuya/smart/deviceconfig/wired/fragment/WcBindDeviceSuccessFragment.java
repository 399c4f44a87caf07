/*
 * Fills the shared success page with an ApBindDeviceSuccessPresenter for the given context and
 * view. The base fragment calls getPresenter while creating its view, right before asking for
 * device info and the result.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.ApBindDeviceSuccessPresenter;

/**
 * Success page of the wired flow: the device WcBindPresenter left in ConfigState.
 */
public class WcBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new ApBindDeviceSuccessPresenter(context, view);
    }
}
