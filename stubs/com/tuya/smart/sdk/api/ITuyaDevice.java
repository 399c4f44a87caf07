package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/** Stand-in for the vendor SDK's device control interface. */
public interface ITuyaDevice {
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void removeDevice(IResultCallback callback);

    void onDestroy();

    void renameDevice(String name, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void getDpList(List<String> dpIds, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpsArray, IResultCallback callback);

    void queryData(String categoryCode, IResultCallback callback);

    void getDataPointStat(DataPointTypeEnum type, long startTime, int countPerDay, String dpId, IGetDataPointStatCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void saveDeviceProperty(String propertyId, String propertyValue, IResultCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void requestWifiSignal(WifiSignalListener listener);
}
