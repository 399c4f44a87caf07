package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;

import standin.Pairing;

/** Stand-in for the vendor SDK's camera (QR) activator builder. */
public class TuyaCameraActivatorBuilder extends Pairing<TuyaCameraActivatorBuilder, ITuyaSmartCameraActivatorListener> {
}
