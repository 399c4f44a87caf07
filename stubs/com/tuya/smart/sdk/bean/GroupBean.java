package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the vendor SDK's device group bean; its devices are looked up in the stand-in cloud. */
public class GroupBean {
    public long id;
    public String name;
    public List<String> devIds = new ArrayList<>();
    public String meshId;
    public int type;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeshId() {
        return meshId;
    }

    public int getType() {
        return type;
    }

    public List<DeviceBean> getDeviceBeans() {
        List<DeviceBean> list = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean bean = standin.Cloud.get().getDevice(devId);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
