package com.tuya.smart.interior.config.bean;

import com.tuya.smart.interior.device.bean.GwDevResp;

import java.util.List;

/** Stand-in for the vendor SDK's answer to tuya.m.device.list.token: the devices activated by a token. */
public class ConfigDevResp {
    public List<GwDevResp> successDevices;

    public List<GwDevResp> getSuccessDevices() {
        return successDevices;
    }
}
