package com.tuya.smart.bluetooth.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * What one BLE handshake knows of its device: the task's values and the device info reply.
 */
public class PairBean {
    public String address;
    public int deviceType;
    public String loginKey;
    public String devId;
    public boolean isPaired;
    public String uuid;
    public String productId;
    public String devName;
    public Map<String, Object> params;
    public String dv;
    public String pv;
    /**
     * The 16 bytes read from the device info reply.
     */
    public byte[] srand;
    public String authKey;
    public String oldDevId;
    public String serverAuthKey;

    /** Not yet configured: no devId, so no loginKey from the cloud. */
    public boolean isNoConfig() {
        // An empty devId counts as unconfigured, just like null.
        return TextUtils.isEmpty(devId);
    }
}
