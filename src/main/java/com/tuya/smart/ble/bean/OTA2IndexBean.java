/*
 * Parses an OTA index reply: the type comes from byte 0, the status from byte 2 and a 4-byte index
 * from offset 3, while byte 1 is skipped.
 */
package com.tuya.smart.ble.bean;

import unnamed.ByteReader;

public class OTA2IndexBean {
    private int type;
    private int status;
    private int index;

    public OTA2IndexBean(byte[] data) {
        try {
            type = data[0] & 0xff;
            status = data[2] & 0xff;
            index = ByteReader.readInt(data, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getType() {

        return type;
    }

    public int getStatus() {
        return status;
    }


    public int getIndex() {
        return index;
    }


    @Override
    public String toString() {
        return "OTA2IndexBean{" +
                "type=" + type +
                ", status=" + status +
                ", index=" + index +
                '}';
    }
}
