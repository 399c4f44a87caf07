/*
 * Holds a result page's devices and errors and builds a facade bean from the first device.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices and errors of a result page.
 */
public class DevConfigResultAdapter {
    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<ConfigErrorRespBean> errors = new ArrayList<>();

    /**
     * Copies both lists into its own, replacing earlier data; addAll throws on null, so both
     * arguments must be non-null.
     */
    public void setData(List<DeviceBean> devices, List<ConfigErrorRespBean> errors) {
        this.devices.clear();
        this.devices.addAll(devices);
        this.errors.clear();
        this.errors.addAll(errors);
    }

    /** The first configured device, or null when none was. */
    public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
        return devices.isEmpty() ? null : new DevConfigFacadeBean(devices.get(0).getDevId());
    }
}
