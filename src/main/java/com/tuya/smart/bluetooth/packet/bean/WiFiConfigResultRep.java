package com.tuya.smart.bluetooth.packet.bean;

/**
 * Code 34 report of one byte: the Wi-Fi join result type, 0 meaning joined.
 */
public class WiFiConfigResultRep extends BaseRep {
    public int type;

    public WiFiConfigResultRep(byte[] data) {
        if (data != null && data.length > 0) {
            // Read unsigned, so 0xFF gives 255, not -1.
            type = data[0] & 0xff;
            success = true;
        }
    }
}
