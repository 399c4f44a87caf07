package com.tuya.smart.sdk.bean;

/** Stand-in for the vendor SDK's product bean: product id and capability (8 NB-IoT, 1024 Bluetooth LE, 4097 gateway). */
public class ProductBean {
    public String id;
    public int capability;

    public String getId() {
        return id;
    }

    public int getCapability() {
        return capability;
    }
}
