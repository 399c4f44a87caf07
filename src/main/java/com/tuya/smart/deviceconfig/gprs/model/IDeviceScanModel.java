package com.tuya.smart.deviceconfig.gprs.model;

/**
 * Looks a device up by its code and binds it into a home; results go to the presenter's handler.
 */
public interface IDeviceScanModel {
    void requestDeviceInfo(String bluetoothId, String bluetoothType);

    /**
     * homeId is the home that device devId is bound into.
     */
    void requestBindDevice(long homeId, String devId);

    void onDestroy();
}
