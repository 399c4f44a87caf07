package com.tuya.smart.commonbiz.api;

/**
 * The app's device service: told when a device has been added.
 */
public abstract class AbsDeviceService {
    /**
     * Called with the id of the device that was just added.
     */
    public abstract void onDeviceAdd(String devId);
}
