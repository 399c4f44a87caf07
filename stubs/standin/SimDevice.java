/*
 * Simulates a device over the in-memory Cloud: publishDps stores the points and, on the cloud's
 * posted queue, sends them as JSON to onDpUpdate of each registered instance with that devId;
 * removing and renaming a device post a DeviceChangeEvent on the SDK event bus, with type 1 for
 * removed and 2 for renamed.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DeviceChangeEvent;

/** A bound device of the in-memory cloud as the SDK's device object: an online one takes the data points it is sent and reports them to its listeners; else an error. */
public class SimDevice implements ITuyaDevice {
    private static final List<SimDevice> registered = new ArrayList<>();
    private final Cloud cloud = Cloud.get();
    private final String devId;
    private IDevListener listener;

    public SimDevice(String devId) {
        this.devId = devId;
    }

    /** Sets the data points of an online device and reports them; false for an offline or unknown one. */
    public static boolean report(String devId, Map<String, Object> dps) {
        DeviceBean bean = Cloud.get().getDevice(devId);
        if (bean == null || !Boolean.TRUE.equals(bean.getIsOnline())) {
            return false;
        }
        bean.dps.putAll(dps);
        for (SimDevice device : new ArrayList<>(registered)) {
            if (device.cloud == Cloud.get() && device.devId.equals(devId)) {
                device.listener.onDpUpdate(devId, JSON.toJSONString(dps));
            }
        }
        return true;
    }

    @Override
    public void publishDps(final String dps, final IResultCallback callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                boolean ok = report(devId, JSON.parseObject(dps));
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("DEVICE_OFFLINE", "device offline: " + devId);
                }
            }
        });
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        if (!registered.contains(this)) {
            registered.add(this);
        }
    }

    @Override
    public void unRegisterDevListener() {
        registered.remove(this);
        listener = null;
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                Cloud.get().devices.remove(Cloud.get().getDevice(devId));
                callback.onSuccess();
                TuyaSdk.getEventBus().post(new DeviceChangeEvent(devId, 1));
            }
        });
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }

    /** Renames the device in the cloud and tells the app (DeviceChangeEvent type 2). */
    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                DeviceBean bean = Cloud.get().getDevice(devId);
                if (bean == null) {
                    callback.onError("DEVICE_NOT_FOUND", devId);
                    return;
                }
                bean.name = name;
                callback.onSuccess();
                TuyaSdk.getEventBus().post(new DeviceChangeEvent(devId, 2));
            }
        });
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        removeDevice(callback);
    }

    /**
     * This method and the other empty methods below never call their callback or listener, while
     * the SDK reports results through them.
     */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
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
    public void getDataPointStat(DataPointTypeEnum type, long startTime, int countPerDay, String dpId, IGetDataPointStatCallback callback) {
    }

    /**
     * The mode is ignored, so every publish mode takes the same path as the two-argument
     * publishDps.
     */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void saveDeviceProperty(String propertyId, String propertyValue, IResultCallback callback) {
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
    }
}
