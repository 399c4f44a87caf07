package com.tuya.smart.bleconfig.model;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;

/**
 * BLE firmware from the cloud: the offer (1001/1002 to the presenter's handler) and the file's
 * download (1004 with "version#path" / 1003).
 */
public interface IFirmwareUpgradeBLEModel {
    /**
     * Nothing is returned; the offer arrives later on the handler as 1001 or 1002.
     */
    void requestUpgradeInfo(String devId, String productId);

    void upgrade(BLEUpgradeInfoBean bean);
}
