/*
 * Plain data holder for one device's configuration error details.
 */
package com.tuya.smart.ble.api;

public class ConfigErrorBean {
    public String errorCode;
    public String devId;
    public String name;
    public String iconUrl;
    public String errorMsg;
}
