package com.tuya.smart.ble.bean;

/**
 * Cloud answer of tuya.m.device.register.
 */
public class BLERegisterBean {
    /**
     * The device id in the registration answer.
     */
    public String devId;
}
