package com.tuya.smart.android.device.enums;

/** Stand-in for the vendor SDK's data point statistics type (parameter type only). */
public enum DataPointTypeEnum {
    SUM
}
