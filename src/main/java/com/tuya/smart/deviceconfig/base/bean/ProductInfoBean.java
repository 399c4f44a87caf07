package com.tuya.smart.deviceconfig.base.bean;

/**
 * A product's name and icon from the cloud.
 */
public class ProductInfoBean {
    /**
     * Both fields stay null until their setters are called; nothing supplies defaults.
     */
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
