package com.tuyasmart.stencil.event.type;

/**
 * Event: open the control panel of a device (devId).
 */
public class DevControlPanelOpenedEventModel {
    /**
     * Set once at construction and never changed.
     */
    private final String devId;

    public DevControlPanelOpenedEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
