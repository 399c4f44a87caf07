package com.tuya.smart.deviceconfig.base.bean;

/**
 * A configured device shown on a result page.
 */
public class DevConfigFacadeBean {
    /**
     * Set once at construction.
     */
    private final String devId;

    public DevConfigFacadeBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
