package com.tuya.smart.sdk.api;

/** Stand-in for the vendor SDK's Wi-Fi signal listener (parameter type only). */
public interface WifiSignalListener {
}
