/*
 * Plugs an ApBindDeviceSuccessPresenter into the shared binding-success page, built from the
 * context and view the base class passes in.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.ApBindDeviceSuccessPresenter;
import unnamed.BindDeviceSuccessPresenter;

public class ApBindDeviceSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new ApBindDeviceSuccessPresenter(context, view);
    }
}
