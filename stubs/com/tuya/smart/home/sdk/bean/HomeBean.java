package com.tuya.smart.home.sdk.bean;

/** Stand-in for the vendor SDK's home bean. */
public class HomeBean {
    public long homeId;
    public boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public boolean isAdmin() {
        return admin;
    }
}
