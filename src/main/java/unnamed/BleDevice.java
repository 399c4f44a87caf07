/*
 * Adapts one BLE device, looked up by devId, to the ITuyaDevice interface. The constructor reads
 * the device's uuid from the home SDK's data cache, registers a notify listener with
 * BleConnectFacade under that uuid, and subscribes this object to the SDK event bus. DP strings
 * pushed over BLE reach the registered IDevListener through onDpUpdate, while bus events report
 * link state, removal or info changes, or trigger an upload of cached data when the network
 * returns. onDestroy must be called to undo both registrations; until then this object keeps
 * receiving events and notifications.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.ble.event.BLELinkEvent;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleDevice implements NetWorkStatusEvent, BLELinkEvent, DeviceUpdateEvent, ITuyaDevice {

    /**
     * Cloud-side id; every listener callback is keyed by this value, never by uuid.
     */
    private String devId;
    /**
     * Set by registerDevListener and cleared by unRegisterDevListener or a removal event; while
     * null, DP notifications are only logged and bus events are not forwarded.
     */
    private IDevListener devListener;
    private String uuid;
    /**
     * Forwards each DP string pushed by the BLE layer to the current devListener, tagging it with
     * devId.
     */
    private OnBleNotifyListener bleNotifyListener = new OnBleNotifyListener() {
        @Override
        public void onNotifyDpStatus(String dps) {
            if (devListener != null) {
                L.i("tyble_TuyaDevice", "onNotifyDpStatus: update dps");
                devListener.onDpUpdate(devId, dps);
            } else {
                L.e("tyble_TuyaDevice", "mIDevListener is null --- " + BleDevice.this);
            }
        }
    };
    /**
     * True once the facade has accepted the notify listener; while false, an online link event for
     * this device retries the registration.
     */
    private boolean notifyRegistered = false;

    public BleDevice(String devId) {
        this.devId = devId;
        // Dereferences the cached device bean directly, so the device must already exist in the
        // data cache before construction.
        uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getUuid();
        // Registration is keyed by uuid, which the facade uses to address the BLE connection.
        notifyRegistered = BleConnectFacade.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
        // Cached data is uploaded now only if the network is up; otherwise the
        // NetWorkStatusEventModel handler uploads it once connectivity returns.
        if (NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication())) {
            BleConnectFacade.INSTANCE.uploadCacheData(devId);
        }
        // Needed for the onEvent and onEventMainThread handlers to be called; onDestroy removes
        // this subscription.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(DeviceLinkEvent event) {
        // Retries notify registration only for an online event for this device, and only when the
        // earlier attempt failed.
        if (event.isOnline() && event.getDevId().equals(devId)) { // 设备连接成功，且设备匹配
            if (!notifyRegistered) { // 未注册blenotify
                notifyRegistered = BleConnectFacade.INSTANCE.registerOnBLENotifyListener(uuid, bleNotifyListener);
            }
        }
        // Online and offline events both reach the listener, which receives the same flag as
        // device status and as network status.
        if (devListener != null && TextUtils.equals(event.getDevId(), devId)) {
            devListener.onStatusChanged(devId, event.isOnline());
            devListener.onNetworkStatusChanged(devId, event.isOnline());
        }
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        removeDeviceWithReset(false, callback);
    }

    /**
     * Removes the device in the cloud first; only after that succeeds does it either factory-reset
     * it or remove it locally through the facade, by uuid.
     */
    private void removeDeviceWithReset(final boolean isReset, final IResultCallback callback) {
        // With an empty uuid there is no BLE identity to clean up, so only the cloud removal runs
        // and the caller's callback is passed straight through.
        if (!TextUtils.isEmpty(uuid)) {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (isReset) {
                        BleConnectFacade.INSTANCE.resetFactory(uuid, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    } else {
                        BleConnectFacade.INSTANCE.removeDevice(uuid, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                    // Reports success right after starting the BLE step, without waiting for its
                    // result; errors from that step are not passed to the caller.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(callback);
        }
    }

    @Override
    public void renameDevice(String name, final IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback iResultCallback) {
        L.d("tyble_TuyaDevice", "TuyaBLEDevice publishDps:" + dps + " this " + this);
        // The facade gets both devId and uuid and reports the outcome through the caller's
        // callback.
        BleConnectFacade.INSTANCE.publishDps(devId, dps, uuid, iResultCallback);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.devListener = listener;
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
    }

    @Override
    public void getDp(String dpId, IResultCallback iResultCallback) {
        L.e("tyble_TuyaDevice", "TuyaBLEDevice getDp:" + dpId);
    }

    @Override
    public void resetFactory(IResultCallback iResultCallback) {
        // Same path as removeDevice, but a successful cloud removal is followed by a factory reset
        // instead of a local removal.
        removeDeviceWithReset(true, iResultCallback);
    }

    @Override
    public void onDestroy() {
        // After these two calls, no more DP notifications or bus events reach this object or its
        // listener.
        BleConnectFacade.INSTANCE.unregisterBLENotifyListener(uuid, bleNotifyListener);
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DeviceChangeEvent event) {
        L.d("tyble_TuyaDevice", "onEventMainThread() called with: event = [" + event.getType() + "], id = " + event.getDevId() + "\uff0c mId = " + devId);
        // Events for other devices are ignored, as are all events while no listener is set.
        if (TextUtils.equals(event.getDevId(), devId)) {
            if (devListener != null) {
                // 1: 设备被移除，2: 设备信息更新
                if (event.getType() == 1) {
                    devListener.onRemoved(devId);
                    // Clearing the listener stops later notifications for the removed device from
                    // reaching it.
                    devListener = null;
                } else if (event.getType() == 2) {
                    devListener.onDevInfoUpdate(devId);
                }
            }
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        // Every time the network becomes available, this device's cached data is uploaded again.
        if (netWorkStatusEventModel.isAvailable()) {
            BleConnectFacade.INSTANCE.uploadCacheData(devId);
        }
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {

    }

    @Override
    public void getDpList(List<String> dpIds, IResultCallback callback) {

    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpsArray, IResultCallback callback) {

    }

    @Override
    public void queryData(String categoryCode, IResultCallback callback) {

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long startTime, int countPerDay, String dpId, IGetDataPointStatCallback getDataPointStatCallback) {

    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum defaultMode, IResultCallback callback) {

    }

    @Override
    public void saveDeviceProperty(String propertyId, String propertyValue, IResultCallback callback) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener callback) {

    }
}
