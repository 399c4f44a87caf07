package com.tuya.ble.jni;

/** Stand-in for the vendor's native BLE library: its KLV walk (entries id, type, length, value copied to out[2..]; out[0] sub type, out[1] length) in Java. */
public class BLEJniLib {
    private static final BLEJniLib INSTANCE = new BLEJniLib();

    public static BLEJniLib getInstance() {
        return INSTANCE;
    }

    public int parseKLVData(byte[] data, int len, int subType, byte[] out) {
        int i = 0;
        int count = 0;
        while (i + 3 <= len) {
            int entry = 3 + (data[i + 2] & 0xff);
            if (i + entry > len || 2 + i + entry > Math.min(out.length, 257)) {
                break;
            }
            System.arraycopy(data, i, out, 2 + i, entry);
            i += entry;
            count++;
        }
        out[0] = (byte) subType;
        out[1] = (byte) i;
        return count;
    }
}
