package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import standin.Cloud;
import standin.SimActivator;

/** Stand-in for the vendor SDK's activator factory: pairing tokens and activators (standin.SimActivator) from the in-memory cloud. */
public class TuyaActivatorManager {

    public void getActivatorToken(final long homeId, final ITuyaActivatorGetToken callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                String token = Cloud.get().issueToken(homeId);
                if (token == null) {
                    callback.onFailure("HOME_NOT_FOUND", "no such home: " + homeId);
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new SimActivator(builder.activatorModel == ActivatorModelEnum.TY_AP ? "ap"
                : builder.activatorModel == ActivatorModelEnum.TY_WIRED ? "wn" : "ez", null, builder);
    }

    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
        return new SimActivator("qc", null, builder);
    }

    public ITuyaActivator newSubDevActivator(String gwId, int timeOut, ITuyaSmartActivatorListener listener) {
        return new SimActivator("zigbee", gwId, new ActivatorBuilder().setListener(listener));
    }
}
