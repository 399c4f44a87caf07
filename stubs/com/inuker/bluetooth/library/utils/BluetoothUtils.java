package com.inuker.bluetooth.library.utils;

import standin.BleAir;

/** Stand-in for BluetoothKit's adapter helpers: the simulated adapter's on/off state. */
public class BluetoothUtils {
    public static boolean isBluetoothEnabled() {
        return BleAir.get().isEnabled();
    }
}
