/*
 * Pairs a Wi-Fi configuration screen with its presenter. The screen hosts and swaps fragments and
 * shows the final result with device ids and name. The presenter starts Wi-Fi selection and is
 * released at the end.
 */
package com.tuya.smart.bleconfig.view;

import android.support.v4.app.Fragment;

/**
 * The BLE Wi-Fi configuration screen and its presenter.
 */
public interface IWifiContract {
    interface View {
        void setPresenter(Presenter presenter);

        void initFragment(Fragment fragment);

        void replaceFragment(Fragment fragment);

        void onConfigResult(boolean success, String msg, String devId, String uuid, String devName);
    }

    interface Presenter {
        void startWifiChoose();

        void release();
    }
}
