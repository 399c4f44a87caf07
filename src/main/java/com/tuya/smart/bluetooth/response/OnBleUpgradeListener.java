package com.tuya.smart.bluetooth.response;

/**
 * Progress and outcome of a BLE firmware upgrade.
 */
public interface OnBleUpgradeListener {
    /**
     * Progress in percent; onSuccess or onFail reports the outcome.
     */
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String msg);
}
