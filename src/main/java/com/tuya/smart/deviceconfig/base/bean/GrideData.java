package com.tuya.smart.deviceconfig.base.bean;

/**
 * One row of the manual catalogue's right list: a category title (viewType 0) or a device type (1).
 */
public class GrideData {
    /**
     * viewType is 0 for a title row and 1 for a device row. The field the other constructor sets
     * stays null.
     */
    public int viewType;
    private String title;
    private DeviceTypeBean deviceTypeBean;

    public GrideData(String title) {
        this.viewType = 0;
        this.title = title;
    }

    public GrideData(DeviceTypeBean deviceTypeBean) {
        this.viewType = 1;
        this.deviceTypeBean = deviceTypeBean;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }
}
