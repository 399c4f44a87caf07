package com.tuya.smart.bluetooth.packet.bean;

import java.util.Arrays;

import unnamed.BytesConverter;

/**
 * Code 0 reply: [0..1] device version, [2..3] protocol version, [4..19] srand, [20] authKey length n,
 * then n bytes authKey, then the devId (may be empty).
 */
public class DeviceInfoRep extends BaseRep {
    public String deviceVersion;
    public String protocolVersion;
    public byte[] srand;
    public String authKey;
    public String devId;

    public DeviceInfoRep(byte[] data) {
        // Needs 21 fixed bytes plus n; otherwise fields stay null and success false. For example,
        // n=8 needs at least 29 bytes, and exactly 29 leaves devId empty.
        if (data == null || data.length < 21 || data.length < 21 + (data[20] & 0xff)) {
            return;
        }
        // Bytes are read unsigned: 0x01, 0x0A gives "1.10".
        deviceVersion = (data[0] & 0xff) + "." + (data[1] & 0xff);
        protocolVersion = (data[2] & 0xff) + "." + (data[3] & 0xff);
        srand = Arrays.copyOfRange(data, 4, 20);
        int n = data[20] & 0xff;
        authKey = BytesConverter.toAsciiString(Arrays.copyOfRange(data, 21, 21 + n));
        devId = BytesConverter.toAsciiString(Arrays.copyOfRange(data, 21 + n, data.length));
        success = true;
    }
}
