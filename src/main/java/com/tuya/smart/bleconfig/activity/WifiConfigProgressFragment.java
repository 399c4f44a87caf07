/*
 * Shows bind progress through a BleWifiBindPresenter built from the hosting activity and the
 * device UUID in the fragment's arguments; back presses are handed to the presenter.
 */
package com.tuya.smart.bleconfig.activity;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter;
import unnamed.BleWifiBindPresenter;

/**
 * Progress of a BLE+Wi-Fi configuration: BleWifiBindPresenter hands the device its Wi-Fi.
 */
public class WifiConfigProgressFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        // The fragment must be created with an arguments bundle holding "key_device_uuid";
        // getArguments() is dereferenced directly.
        return new BleWifiBindPresenter(getActivity(), this, this, getArguments().getString("key_device_uuid"));
    }

    public void onBackPressed() {
        mPresenter.onBackPressed();
    }
}
