package com.inuker.bluetooth.library.model;

import java.util.List;

/** Stand-in for BluetoothKit's GATT service: its characteristics. */
public class BleGattService {
    private final List<BleGattCharacter> characters;

    public BleGattService(List<BleGattCharacter> characters) {
        this.characters = characters;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }
}
