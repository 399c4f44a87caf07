package com.tuya.smart.bleconfig.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The cloud's firmware offer for a BLE device: the module's entry and where its file is.
 */
public class BLEUpgradeInfoBean {
    private UpgradeInfoBean gw;
    /**
     * The firmware file's location; IFirmwareUpgradeBLEModel.upgrade takes this whole bean, not
     * the url alone.
     */
    private String url;

    public UpgradeInfoBean getGw() {
        return gw;
    }

    public void setGw(UpgradeInfoBean gw) {
        this.gw = gw;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
