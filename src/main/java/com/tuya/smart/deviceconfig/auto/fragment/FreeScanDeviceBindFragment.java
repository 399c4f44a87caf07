package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter;
import unnamed.FreeScanEzBindPresenter;
import unnamed.FreeScanSubBindPresenter;

/**
 * The bind progress page of a device found by the scan page: a zigbee device through its gateway
 * ("gwId"), otherwise a Wi-Fi device activated with the scan's credentials (arguments
 * INTENT_CONFIG_DEV_SSID / _PASSWORD / _TOKEN, "config_id").
 */
public class FreeScanDeviceBindFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        // The mere presence of "gwId", even with a null value, picks the sub-device presenter. The
        // arguments must be set.
        return getArguments().containsKey("gwId") ? new FreeScanSubBindPresenter(getActivity(), this, this)
                : new FreeScanEzBindPresenter(getActivity(), this, this);
    }
}
