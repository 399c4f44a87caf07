package com.tuya.smart.sdk.enums;

/** Stand-in for the vendor SDK's pairing-mode enum. */
public enum ActivatorModelEnum {
    TY_EZ, TY_AP, TY_WIRED
}
