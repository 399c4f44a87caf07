package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;

import unnamed.BaseWifiChoosePresenter;

/**
 * Passes false to the presenter and, on the next step, always starts configuration with route 8 and
 * the entered SSID and password.
 */
public class MeshNewWifiChooseFragment extends WifiChooseFragment {
    @Override
    public BaseWifiChoosePresenter getPresenter() {
        return new BaseWifiChoosePresenter(getActivity(), this, this, false) {
            @Override
            public void gotoNextStep() {
                goToConfig(8, ssid, password);
            }
        };
    }
}
