package com.tuyasmart.stencil.bean;

/**
 * A device as the cloud describes it before it is bound: its id.
 */
public class CommonDeviceBean {
    /**
     * Null until setDevId is called.
     */
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
