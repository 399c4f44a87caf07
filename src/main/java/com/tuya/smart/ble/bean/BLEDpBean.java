/*
 * Parses one data point from a byte buffer at an offset and converts its value by type. The
 * constructor reads the three header bytes and copies the value. getAllBeanLen gives the bytes
 * consumed, so a caller can step to the next point. Enum values go through getDpValueEnum with the
 * schema; every other type goes through getDpValueExceptEnum.
 */
package com.tuya.smart.ble.bean;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Arrays;

import unnamed.ByteReader;
import unnamed.HexUtils;

/**
 * One data point at offset: id(1) type(1) length(1) value. Types: 0 raw, 1 bool, 2 value, 3 string,
 * 4 enum (index into the schema's range), 5 bitmap.
 */
public class BLEDpBean {
    private int id;
    private int type;
    private byte[] value = new byte[0];
    private int allBeanLen;

    public BLEDpBean(byte[] data, int offset) {
        // An out-of-range header or value returns early, leaving id, type and allBeanLen at 0 and
        // value empty.
        if (offset + 3 > data.length || offset + 3 + (data[offset + 2] & 0xff) > data.length) {
            return;
        }
        id = data[offset] & 0xff;
        type = data[offset + 1] & 0xff;
        // Example: bytes 01 02 02 01 2C at offset 0 give id 1, type 2, value 01 2C and allBeanLen
        // 5.
        value = Arrays.copyOfRange(data, offset + 3, offset + 3 + (data[offset + 2] & 0xff));
        allBeanLen = 3 + value.length;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAllBeanLen() {
        return allBeanLen;
    }

    public Object getDpValueEnum(SchemaBean schemaBean) {
        // An empty value reads as index 0. Without a schema property, the raw index is returned.
        int index = value.length > 0 ? value[0] & 0xff : 0;
        if (schemaBean == null || schemaBean.getProperty() == null) {
            return index;
        }
        // For example, a property whose range is ["low","high"] with value 01 gives "high".
        return JSON.parseObject(schemaBean.getProperty()).getJSONArray("range").get(index);
    }

    public Object getDpValueExceptEnum() {
        switch (type) {
            case 1:
                return value.length > 0 && value[0] != 0;
            case 2:
            case 5:
                byte[] four = new byte[4];
                // Right-aligns the value into four bytes: a single byte 05 becomes 00 00 00 05.
                // Values longer than four bytes keep only their first four.
                System.arraycopy(value, 0, four, 4 - Math.min(4, value.length), Math.min(4, value.length));
                return ByteReader.readInt(four, 0);
            case 3:
                // Decoded with the platform default charset.
                return new String(value);
            default:
                // Raw, enum and any unknown type come back as hex text.
                return HexUtils.toHexString(value);
        }
    }

    @Override
    public String toString() {
        return "BLEDpBean{id=" + id + ", type=" + type + ", value=" + HexUtils.toHexString(value) + "}";
    }
}
