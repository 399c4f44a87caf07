package com.tuya.smart.ble.bean;

/**
 * One device found by the BLE scan.
 */
public class BLEScanDevBean {
    public String address;
    public String deviceName;
    public String devUuId;
    public String productId;
    public int deviceType;
    /**
     * Bits 0 and 1 of the advertised flags byte.
     */
    public boolean isBind;
    public boolean support5G;
}
