package com.tuya.smart.bluetooth.bean;

/**
 * A known device waiting to be found by a scan.
 */
public class TargetDeviceBean {
    /**
     * Public fields with no constructor or checks; any of them may be null.
     */
    public String uuid;
    public String localKey;
    public String productId;
    public String devId;
    public String deviceName;
}
