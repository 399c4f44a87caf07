/*
 * Declares what a controller for one BLE device offers. It covers starting, stopping and closing a
 * connection, binding, firmware upgrade, reading state and the last dp response, and registering
 * listeners for data, config, notify and RSSI events. The interface itself fixes no order of
 * calls.
 */
package com.tuya.smart.bluetooth.connect;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface IConnectController {

    int registerRssiListener(BleRssiListener listener);
    void connectDevice(IResultCallback callback);
    String getAddress();
    void bindDevice(String devId, String dps, IResultCallback callback);
    void setDataChannelListener(DataChannelListener listener);
    void setConfigListener(OnBleConfigListener listener);
    void setNotifyListener(OnBleNotifyListener listener);
    void upgradeDevice(String version, String firmwareFile, OnBleUpgradeListener listener);
    /**
     * Takes the same values that ConnectTask holds, so a task's fields can be passed straight
     * through.
     */
    void startConnectWithParams(boolean directly, String address, int deviceType, String localKey, String devId, String uuid, String productId, String deviceName, Map<String, Object> params);

    int getConnectState();
    void removeNotifyListener(OnBleNotifyListener listener);
    void disconnectDevice(IResultCallback callback);
    void stopConnect();
    void release();
    boolean isDeviceConnected();
    boolean isPaired();
    void reconnect();
    BLEDpResponseBean getLastDpResponse();
    void close();
}
