package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaDevice;

import standin.SimDevice;

/** Stand-in for the vendor SDK's home facade: data, activator, home, user, device and SIG mesh instances backed by standin.Cloud. */
public class TuyaHomeSdk {
    private static final TuyaHomeDataManager DATA = new TuyaHomeDataManager();
    private static final TuyaActivatorManager ACTIVATOR = new TuyaActivatorManager();

    public static TuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return ACTIVATOR;
    }

    public static TuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaUser getUserInstance() {
        return new TuyaUser();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new SimDevice(devId);
    }

    public static TuyaSigMeshManager getSigMeshInstance() {
        return new TuyaSigMeshManager();
    }
}
