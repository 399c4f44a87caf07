package com.tuya.smart.bluetooth.packet.bean;

/**
 * Reply payload of one byte: 0 means status is true.
 */
public class SendWiFiInfoRep extends BaseRep {
    public boolean status;

    public SendWiFiInfoRep(byte[] data) {
        if (data != null && data.length > 0) {
            // Any nonzero first byte gives false; bytes after it are ignored.
            status = data[0] == 0;
            success = true;
        }
    }
}
