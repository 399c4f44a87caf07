/*
 * Gives callers a single enum instance for BLE connection operations. Every method except
 * getHomeId forwards its arguments to the BleConnectManager singleton, which owns all scan, queue
 * and controller state. The only state kept here is homeId: it starts at -1 and is set only by
 * configTuyaBleDevice.
 */
package unnamed;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public enum BleConnectFacade {
    INSTANCE;

    private long homeId = -1;

    public long getHomeId() {
        return homeId;
    }

    /**
     * homeId is recorded before the request is forwarded, so getHomeId returns this value even
     * when the uuid turns out to be missing from the scan results.
     */
    public void configTuyaBleDevice(long homeId, String uuid, Map<String, Object> params) {
        this.homeId = homeId;
        BleConnectManager.getInstance().configDevice(uuid, params);
    }

    public void configCancel(String uuid) {
        BleConnectManager.getInstance().stopConfig(uuid);
    }

    /**
     * Returns 1 when the scanned device with this uuid reports 5G support. Returns 0 otherwise,
     * including when no scanned device has the uuid.
     */
    public int getConfigFlag(String uuid) {
        return BleConnectManager.getInstance().getSupport5GFlag(uuid);
    }

    public boolean publishDps(String devId, String dps, String uuid, IResultCallback callback) {
        return BleConnectManager.getInstance().publishDps(devId, dps, uuid, callback);
    }

    /**
     * The manager's boolean result is dropped. For an empty uuid, or a uuid with no controller,
     * the manager returns false without invoking the callback.
     */
    public void removeDevice(String uuid, IResultCallback iResultCallback) {
        BleConnectManager.getInstance().removeDevice(uuid, iResultCallback);
    }

    public void resetFactory(String uuid, IResultCallback callback) {
        BleConnectManager.getInstance().resetFactory(uuid, callback);
    }

    public int requestRssi(String devId, BleRssiListener listener) {
        return BleConnectManager.getInstance().requestRssi(devId, listener);
    }

    public int getBleDeviceStatus(String devId) {
        return BleConnectManager.getInstance().getBleDeviceStatus(devId);
    }

    public void sendDataChannelCommand(String devId, String command, DataChannelListener listener) {
        BleConnectManager.getInstance().sendDataChannelCommand(devId, command, listener);
    }

    public boolean deviceFirmwareUpgrade(String uuid, String file, String version, OnBleUpgradeListener listener) {
        return BleConnectManager.getInstance().deviceFirmwareUpgrade(uuid, file, version, listener);
    }

    public String getAllDpsStatus(String devId) {
        return BleConnectManager.getInstance().getAllDpsStatus(devId);
    }

    public boolean registerOnBLENotifyListener(String uuid, OnBleNotifyListener notifyListener) {
        return BleConnectManager.getInstance().registerOnBLENotifyListener(uuid, notifyListener);
    }

    public void unregisterBLENotifyListener(String uuid, OnBleNotifyListener notifyListener) {
        BleConnectManager.getInstance().unregisterBLENotifyListener(uuid, notifyListener);
    }

    public void notifyNoneForScan() {
        BleConnectManager.getInstance().notifyNoneForScan();
    }

    /**
     * idList is a JSON array of device id strings, for example ["a","b"], not a single id.
     */
    public void addConnectTask(String idList) {
        BleConnectManager.getInstance().addConnectTasks(idList);
    }

    public void uploadCacheData(String devId) {
        BleConnectManager.getInstance().uploadCacheData(devId);
    }

}
