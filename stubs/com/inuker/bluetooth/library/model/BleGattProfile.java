package com.inuker.bluetooth.library.model;

import java.util.List;

/** Stand-in for BluetoothKit's discovered GATT profile. */
public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
