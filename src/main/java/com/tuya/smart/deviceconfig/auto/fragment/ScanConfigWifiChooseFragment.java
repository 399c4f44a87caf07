/*
 * Wi-Fi choose page whose presenter, on next step, starts configuration with mode 8 and the
 * entered ssid and password.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;

import unnamed.BaseWifiChoosePresenter;

/**
 * Wi-Fi page of a configuration started from the scan; 5 GHz per "is_support_5g_wifi".
 */
public class ScanConfigWifiChooseFragment extends WifiChooseFragment {

    @Override
    public BaseWifiChoosePresenter getPresenter() {
        // The 5 GHz flag defaults to false when the argument is absent.
        return new BaseWifiChoosePresenter(getActivity(), this, this, getArguments().getBoolean("is_support_5g_wifi", false)) {
            @Override
            public void gotoNextStep() {
                goToConfig(8, ssid, password);
            }
        };
    }
}
