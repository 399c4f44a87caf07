/*
 * Calls a pairing presenter makes on its screen: guide image, tip texts, adding or clearing
 * fragments, and cancelling, exiting or finishing the flow.
 */
package com.tuya.smart.deviceconfig.base.view;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The pairing wizard's screen as its presenter drives it.
 */
public interface IDeviceConfigView {
    void showImageGuide(String imgUrl);

    void setTvTip(String wifiDisplayName, String wifiSsid);

    void setScrollBottomTip(String helpTip);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void clearFragments();

    void cancelConfigFlow();

    void exit();

    void hideConfigTipsView();

    void finishActivity();
}
