package com.tuya.smart.bluetooth.bean;

/**
 * Cloud answer of tuya.m.device.auth.key.get: the device's auth key and the IV, both hex.
 */
public class AuthKeyBean {
    public String encryptedAuthKey;
    /**
     * The IV, hex like encryptedAuthKey; neither is decoded in this class.
     */
    public String random;
}
