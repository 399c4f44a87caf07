package com.tuya.smart.bluetooth.packet.bean;

/**
 * Reply payload of one byte: 0 means bindStatus is true.
 */
public class PairRep extends BaseRep {
    public boolean bindStatus;

    public PairRep(byte[] data) {
        if (data != null && data.length > 0) {
            // Any nonzero first byte means not bound; bytes after it are ignored.
            bindStatus = data[0] == 0;
            success = true;
        }
    }
}
