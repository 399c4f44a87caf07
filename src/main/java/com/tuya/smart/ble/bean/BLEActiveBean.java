package com.tuya.smart.ble.bean;

/**
 * Cloud answer of tuya.m.device.active.
 */
public class BLEActiveBean {
    /**
     * The device id in the activation answer.
     */
    public String devId;
}
