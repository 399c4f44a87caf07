package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import standin.Pairing;

/** Stand-in for the vendor SDK's Wi-Fi (EZ/AP) and wired activator builder. */
public class ActivatorBuilder extends Pairing<ActivatorBuilder, ITuyaSmartActivatorListener> {
    public ActivatorModelEnum activatorModel;

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }
}
