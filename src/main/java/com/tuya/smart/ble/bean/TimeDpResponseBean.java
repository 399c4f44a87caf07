/*
 * Decodes a BLE reply carrying a timestamped dp report. The frame holds a type, a length and a
 * subType, then an encoded block that is decoded with key and turned from hex into bytes. Its
 * first byte selects the time format, the time fills dpTime in seconds, and the rest goes to the
 * native KLV parser. Any malformed step returns early, leaving later fields at their defaults.
 */
package com.tuya.smart.ble.bean;

import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.L;

import unnamed.ByteArrayUtils;
import unnamed.BytesConverter;
import unnamed.ByteReader;
import unnamed.PayloadCodec;

public class TimeDpResponseBean {
    private static final String TAG = "TimeDpResponseBean";
    /**
     * dp 时间（秒）
     */
    public int dpTime = 0;
    public BLEDpResponseBean dpResponseBean;
    public int type;
    public int subType;

    public TimeDpResponseBean(byte[] key, byte[] data) {
        if (data == null || data.length < 3) {
            return;
        }
        int index = 0;
        type = data[index] & 0xff;
        index++;
        int len = data[index] & 0xff;
        index++;
        subType = data[index] & 0xff;
        index++;

        // len counts the subType byte plus the encoded block, so the block is len - 1 bytes from
        // offset 3; for example, len 17 needs data of at least 19 bytes.
        if (len < 1 || len - 1 > data.length - index) {
            return;
        }
        byte[] encrypted = ByteArrayUtils.copyOfRange(data, index, len - 1);

        // The encoded bytes are decoded with key into a hex string, then converted back to
        // bytes.
        String payloadHex = PayloadCodec.decode(encrypted, key, true);
        if (TextUtils.isEmpty(payloadHex)) {
            return;
        }
        byte[] payloadBytes = ByteReader.hexToBytes(payloadHex);
        if (payloadBytes == null || payloadBytes.length == 0) {
            return;
        }
        index = 0;
        int timeType = payloadBytes[index] & 0xff;
        index++;
        //  0 13位毫秒时间戳字符串  1 4字节时间戳
        if (timeType == 0) {
            if (payloadBytes.length < 14) {
                return;
            }
            byte[] timeBytes = ByteArrayUtils.copyOfRange(payloadBytes, 1, 13);
            index += timeBytes.length;
            String timeStr = BytesConverter.toAsciiString(timeBytes);
            try {
                // Milliseconds become seconds, so "0000000005000" gives 5; an unparsable string
                // leaves dpTime at 0.
                dpTime = (int) (Long.parseLong(timeStr) / 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (timeType == 1) {
            if (payloadBytes.length < 5) {
                return;
            }
            byte[] timeBytes = ByteArrayUtils.copyOfRange(payloadBytes, 1, 4);
            index += timeBytes.length;
            dpTime = ByteReader.readInt(timeBytes, 0);

        } else {
            L.e(TAG, "TimeDpResponseBean: time not support");
        }
        byte[] restData = ByteArrayUtils.copyOfRange(payloadBytes, index, payloadBytes.length - index);

        byte[] res = new byte[260];

        BLEJniLib.getInstance().parseKLVData(restData, restData.length, subType, res);
        // res[0] supplies the type, res[1] the length of the dp data, and dp entries start at
        // res[2].
        dpResponseBean = getDpResponseBean(res, res[0] & 0xff);

    }


    private BLEDpResponseBean getDpResponseBean(byte[] data, int rawType) {
        BLEDpResponseBean responseBean = new BLEDpResponseBean();
        int dpLen;
        int end = Math.min(2 + (data[1] & 0xff), data.length);
        for (int i = 2; i < end; i += dpLen) {
            BLEDpBean dpBean = new BLEDpBean(data, i);
            responseBean.getDpList().add(dpBean);
            dpLen = dpBean.getAllBeanLen();
            // A non-positive dp length stops the walk, which would otherwise never advance; end is
            // also clamped to the buffer size.
            if (dpLen <= 0) {
                break;
            }
        }
        responseBean.setType(rawType);
        return responseBean;
    }

    @Override
    public String toString() {
        return "TimeDpResponseBean{" +
                "type=" + type +
                ", subType=" + subType +
                "，dpResponseBean" + dpResponseBean +
                '}';
    }
}
