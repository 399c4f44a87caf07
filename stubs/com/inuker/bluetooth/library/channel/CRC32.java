package com.inuker.bluetooth.library.channel;

/** Stand-in for BluetoothKit's CRC32 helper: the standard CRC-32 of the bytes, as an int. */
public class CRC32 {
    public static int getCrc(byte[] bytes) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }
}
