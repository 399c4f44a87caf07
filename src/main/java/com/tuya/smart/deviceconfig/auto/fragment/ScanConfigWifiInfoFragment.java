/*
 * Wi-Fi chooser step for the scan-based config flow, differing from its parent only by building a
 * WifiChoosePresenter with the final argument set to false.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;

import unnamed.WifiChoosePresenter;
import unnamed.BaseWifiChoosePresenter;

public class ScanConfigWifiInfoFragment extends WifiChooseFragment {


 public static final int SCAN_CONFIG_WIFI_INFO_BACK_RESULT=100002;

    @Override

    public BaseWifiChoosePresenter getPresenter() {
        return new WifiChoosePresenter(getActivity(), this, this,false);
    }


}
