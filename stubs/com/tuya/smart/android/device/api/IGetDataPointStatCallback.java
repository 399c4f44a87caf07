package com.tuya.smart.android.device.api;

/** Stand-in for the vendor SDK's data point statistics callback (parameter type only). */
public interface IGetDataPointStatCallback {
}
