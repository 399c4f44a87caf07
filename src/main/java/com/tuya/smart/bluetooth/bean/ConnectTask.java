/*
 * Plain holder for one BLE connect request, with public mutable fields and no checks. Its fields
 * are the same values that IConnectController.startConnectWithParams takes. directly defaults to
 * false and the other fields to null or 0 until set.
 */
package com.tuya.smart.bluetooth.bean;

import java.util.Map;

public class ConnectTask {
    public String address;
    public boolean directly = false;
    public int deviceType;
    public String localKey;
    public String devId;
    public String uuid;
    public String productId;
    public String deviceName;
    public Map<String, Object> params;

    @Override
    public String toString() {
        // Describes the task by its connection fields, leaving out params and deviceName.
        return "ConnectTask{" +
                "directly='" + directly + "'" +
                "devId='" + devId + '\'' +
                ", localKey='" + localKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", productId='" + productId + '\'' +
                ", deviceType=" + deviceType +
                ", address=" + address +
                '}';
    }
}
