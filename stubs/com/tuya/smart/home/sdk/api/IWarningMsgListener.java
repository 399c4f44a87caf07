package com.tuya.smart.home.sdk.api;

/** Stand-in for the vendor SDK's device warning listener (parameter type only). */
public interface IWarningMsgListener {
}
