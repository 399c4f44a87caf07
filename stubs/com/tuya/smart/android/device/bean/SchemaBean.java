package com.tuya.smart.android.device.bean;

/** Stand-in for the vendor SDK's data point schema: its JSON property (an enum's "range"). */
public class SchemaBean {
    public String property;

    public String getProperty() {
        return property;
    }
}
