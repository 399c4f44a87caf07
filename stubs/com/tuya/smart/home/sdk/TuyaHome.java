package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;

import standin.Cloud;

/** Stand-in for the vendor SDK's per-home object. */
public class TuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    public HomeBean getHomeBean() {
        HomeBean home = Cloud.get().home;
        return home != null && home.getHomeId() == homeId ? home : null;
    }
}
