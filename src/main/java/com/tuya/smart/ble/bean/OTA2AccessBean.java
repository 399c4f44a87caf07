/*
 * Parses an OTA resume reply. Byte 0 is the type and byte 2 the status, and a 4-byte length at
 * offset 3 and a CRC32 at offset 7 frame a payload that starts at offset 11. A payload whose CRC
 * matches yields a 16-byte MD5 followed by the already-sent index and its CRC at payload offsets
 * 16 and 20.
 */
package com.tuya.smart.ble.bean;

import com.inuker.bluetooth.library.channel.CRC32;

import java.util.Arrays;

import unnamed.ByteArrayUtils;
import unnamed.ByteReader;

public class OTA2AccessBean {
    private int type;
    private int status;
    private int alreadyIndex;
    private int alreadyCrc;
    private byte[] md5;

    public OTA2AccessBean(byte[] data) {
        try {
            type = data[0] & 0xff;
            status = data[2] & 0xff;
            int len = ByteReader.readInt(data, 3);
            int crc = ByteReader.readInt(data, 7);
            // The payload is taken only when len fits inside data after the 11-byte header; for
            // example, len 24 needs data of at least 35 bytes.
            byte[] payload = (len >= 0 && len <= data.length - 11)
                    ? ByteArrayUtils.copyOfRange(data, 11, len) : null;
            if (payload != null && CRC32.getCrc(payload) == crc) {
                md5 = ByteArrayUtils.copyOfRange(payload, 0, 16);
                alreadyIndex = ByteReader.readInt(payload, 16);
                alreadyCrc = ByteReader.readInt(payload, 20);
            } else {
                // A missing or mismatched payload resets progress to index 0 and sets a one-byte
                // md5 array.
                alreadyIndex = 0;
                md5 = new byte[1];
            }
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


    public int getAlreadyIndex() {
        return alreadyIndex;
    }

    public int getAlreadyCrc() {
        return alreadyCrc;
    }

    public byte[] getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "OTA2AccessBean{" +
                "type=" + type +
                ", status=" + status +
                ", alreadyIndex=" + alreadyIndex +
                ", alreadyCrc=" + alreadyCrc +
                ", md5=" + Arrays.toString(md5) +
                '}';
    }
}
