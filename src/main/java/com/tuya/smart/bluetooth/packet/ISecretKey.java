package com.tuya.smart.bluetooth.packet;

/**
 * Gives the key for an encryption type (1 to 5); the parser asks it for the type a packet names.
 */
public interface ISecretKey {
    /**
     * Called with the encryption type a packet names, to get that packet's key.
     */
    byte[] getSecretKey(int type);
}
