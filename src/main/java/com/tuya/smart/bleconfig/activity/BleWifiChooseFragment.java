/*
 * Wi-Fi selection screen for BLE configuration. It reads a 5 GHz support flag from the fragment
 * arguments and hands it to the presenter it builds. That presenter's next step continues
 * configuration with the chosen ssid and password.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;

import unnamed.BaseWifiChoosePresenter;

public class BleWifiChooseFragment extends WifiChooseFragment {

    private boolean support5G = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave 5 GHz support off.
            support5G = getArguments().getBoolean("key_support_5G", false);
        }
    }

    @Override
    public BaseWifiChoosePresenter getPresenter() {
        return new BaseWifiChoosePresenter(getActivity(), this, this, support5G) {
            @Override
            public void gotoNextStep() {
                // Continues configuration via route 8 with the chosen ssid and password.
                goToConfig(8,
                        ssid, password);
            }
        };
    }

}
