package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A category of the manual catalogue and its device types.
 */
public class CategoryBean {
    private String name;
    /**
     * Holds the caller's list as given. Null until set.
     */
    private List<DeviceTypeBean> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeviceTypeBean> getItems() {
        return items;
    }

    public void setItems(List<DeviceTypeBean> items) {
        this.items = items;
    }
}
