/*
 * Success screen for GPRS devices: when the shared base asks for a presenter, it reads the
 * "gprs_id" argument and passes it to a GprsBindDeviceSuccessPresenter.
 */
package com.tuya.smart.deviceconfig.gprs.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.GprsBindDeviceSuccessPresenter;

public class GprsBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    private String mGprsId;

    public GprsBindDeviceSuccessFragment() {
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        // The arguments bundle must be set before this call, or getArguments() returns null.
        mGprsId = getArguments().getString("gprs_id");
        return new GprsBindDeviceSuccessPresenter(context, mGprsId, view);
    }
}
