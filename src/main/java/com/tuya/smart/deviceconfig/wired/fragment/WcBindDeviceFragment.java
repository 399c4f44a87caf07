/*
 * Gives the bind page a WcBindPresenter built from the activity, passing this fragment as both the
 * second and third argument.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter;
import unnamed.WcBindPresenter;

/**
 * Bind page of the wired flow.
 */
public class WcBindDeviceFragment extends BindDeviceFragment {

    @Override
    public BindDevicePresenter initPresenter() {
        return new WcBindPresenter(getActivity(), this, this);
    }
}
