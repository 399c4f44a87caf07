package com.tuya.smart.home.sdk.bean;

/**
 * Stand-in for the vendor SDK's home bean.
 */
public class HomeBean {
    public long homeId;
    public String name;
    public boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }

    public boolean isAdmin() {
        return admin;
    }
}
