/*
 * Camera variant of the Wi-Fi selection screen: it keeps WifiChooseFragment's UI and supplies a
 * LongWifiInfoPresenter that takes this fragment for two arguments and false as its last flag.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;

import unnamed.LongWifiInfoPresenter;
import unnamed.BaseWifiChoosePresenter;

public class CameraWifiChooseFragment extends WifiChooseFragment {
    @Override
    public BaseWifiChoosePresenter getPresenter() {
        return new LongWifiInfoPresenter(getActivity(), this, this, false);
    }
}
