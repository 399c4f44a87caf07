/*
 * Final screen of device configuration, showing at most one bound device and at most one error.
 * onCreate copies the ids, names and error details from the arguments. The presenter's loadResult
 * turns them into a device list and an error list. finishAndBackActivity returns the uuid, name
 * and id to the hosting activity as its result before finishing.
 */
package com.tuya.smart.bleconfig.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;

public class WifiDeviceSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * device id
     */
    private  String deviceId;
    /**
     * device name
     */
    private  String deviceName;
    /**
     * device uuid
     */
    private  String devUUID;

    private String errorCode;

    private String errorDevId;

    private String errorMsg;

    private String errorIconUrl;

    private String errorName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each value defaults to an empty string, so a missing key reads the same as an empty
            // one in the isEmpty checks below.
            deviceId = arguments.getString("key_deviceId","");
            deviceName = arguments.getString("key_deviceName","");
            devUUID = arguments.getString("key_uuid","");
            errorCode = arguments.getString("key_error_code","");
            errorDevId = arguments.getString("key_error_devId","");
            errorMsg = arguments.getString("key_error_msg","");
            errorIconUrl = arguments.getString("key_error_iconUrl","");
            errorName = arguments.getString("key_error_name","");
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView iview) {
        return new BindDeviceSuccessPresenter(context, iview) {
            @Override
            public void loadResult() {
                ConfigErrorRespBean bean = new ConfigErrorRespBean();
                bean.setErrorCode("");
                List<DeviceBean> devices = new ArrayList<>();
                // The device is listed only when an id was passed and the SDK's data instance
                // holds a bean for it; otherwise the list stays empty.
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    if (deviceBean != null) {
                        devices.add(deviceBean);
                    }
                }
                List<ConfigErrorRespBean> errors = new ArrayList<>();
                // An error entry is built only when an error code was passed, and the other error
                // fields are copied as given, even if empty.
                if (!TextUtils.isEmpty(errorCode)) {
                    ConfigErrorRespBean errBean = new ConfigErrorRespBean();
                    errBean.setErrorCode(errorCode);
                    errBean.setId(errorDevId);
                    errBean.setIconUrl(errorIconUrl);
                    errBean.setErrorMsg(errorMsg);
                    errBean.setName(errorName);
                    errors.add(errBean);
                }

                updateResult(devices, errors);
            }


        };
    }

    @Override
    public void finishAndBackActivity() {
        // A usable configured device also sends an event to open its control panel; both branches
        // call closeBeforeActivity first.
        DevConfigFacadeBean canUseDevConfigFacadeBean = mAdapter.getDevConfigFacadeBeanCanUse();
        if (canUseDevConfigFacadeBean != null) {
            EventSender.closeBeforeActivity();
            EventSender.sendDevControlPanelOpenedEvent(canUseDevConfigFacadeBean.getDevId());
        } else {
            EventSender.closeBeforeActivity();
        }
        // The result reuses the argument keys key_uuid, key_deviceName and key_deviceId; these
        // values are null if the fragment had no arguments.
        Intent data = new Intent();
        data.putExtra("key_uuid", devUUID);
        data.putExtra("key_deviceName", deviceName);
        data.putExtra("key_deviceId", deviceId);
        data.putExtra("key_msg", "config success");
        // A detached fragment has no activity, so no result is set before finishing.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        finishActivity();
    }
}
