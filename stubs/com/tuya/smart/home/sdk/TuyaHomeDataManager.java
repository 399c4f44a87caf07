package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

/** Stand-in for the vendor SDK's device/group cache: reads the in-memory cloud. */
public class TuyaHomeDataManager {

    public DeviceBean getDeviceBean(String devId) {
        return Cloud.get().getDevice(devId);
    }

    public void queryDev(final String devId, final ITuyaDataCallback<DeviceBean> callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                DeviceBean bean = Cloud.get().getDevice(devId);
                if (bean == null) {
                    callback.onError("DEVICE_NOT_FOUND", devId);
                } else {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    public GroupBean getGroupBean(long groupId) {
        return Cloud.get().getGroup(groupId);
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        return Cloud.get().getHomeDevices(homeId);
    }

    public List<HomeBean> getHomeList() {
        List<HomeBean> homes = new ArrayList<>();
        if (Cloud.get().home != null) {
            homes.add(Cloud.get().home);
        }
        return homes;
    }
}
