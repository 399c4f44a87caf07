/*
 * Plain mutable bean for one scanned device. It has no constructor arguments and no checks, so
 * each field stays null, or 0 for deviceType, until its setter runs.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A device found by the scan page. deviceType: 1 Wi-Fi (EZ), 2 BLE, 3 gateway, 6 BLE+Wi-Fi,
 * 8 zigbee sub-device.
 */
public class DeviceScanConfigBean {
    private String deviceConfigId;
    private String deviceConfigIcon;
    private String deviceConfigName;
    /**
     * 0 by default, which matches none of the listed types until it is set.
     */
    private int deviceType;
    private String uuid;
    private String productId;
    private String mac;
    private String gatewayId;

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Accepts any int; nothing here rejects numbers outside the listed types.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }
}
