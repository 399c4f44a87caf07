package com.tuya.smart.deviceconfig.base.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;

/**
 * Clicks of the manual catalogue: a category on the left, a device type on the right.
 */
public interface IHandClickCallBack {
    /**
     * position indexes the category list, not the right list's rows.
     */
    void leftClick(int position);

    void rightClick(DeviceTypeBean deviceTypeBean);
}
