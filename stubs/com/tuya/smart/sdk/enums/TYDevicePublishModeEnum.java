package com.tuya.smart.sdk.enums;

/** Stand-in for the vendor SDK's data point publish mode (parameter type only). */
public enum TYDevicePublishModeEnum {
    TYDevicePublishModeAuto
}
