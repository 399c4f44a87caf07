package com.tuya.smart.bluetooth.packet.bean;

import unnamed.HexUtils;

/**
 * One whole decrypted packet: its command code, its raw data and the reply decoded for the code.
 */
public class Ret {
    public int code;
    public byte[] data;
    public BaseRep reps;

    @Override
    public String toString() {
        // reps must be set before printing, or this throws.
        return "Ret{code=" + code + ", data=" + HexUtils.toHexString(data) + ", success=" + reps.success() + "}";
    }
}
