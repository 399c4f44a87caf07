package com.tuya.smart.android.device.api;

/** Stand-in for the vendor SDK's device property callback (parameter type only). */
public interface IPropertyCallback<T> {
}
