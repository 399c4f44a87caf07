package com.tuya.smart.interior.device.bean;

/** Stand-in for the vendor SDK's device entry of a token query. */
public class GwDevResp {
    public boolean isOnline;
    public String name;
    public String id;

    public String getId() {
        return id;
    }
}
