package com.tuya.smart.deviceconfig.base.view;

/**
 * The Wi-Fi page: the network name and password the user entered.
 */
public interface IWifiChooseView {
    /**
     * Each value is what the field holds at the moment of the call.
     */
    String getSsid();

    String getPassword();
}
