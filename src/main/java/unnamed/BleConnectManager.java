/*
 * Schedules Bluetooth LE connection and configuration for devices, keyed by uuid, and routes
 * device operations to one IConnectController per uuid. Devices still to be found wait in
 * scanTargetList. When scan results change, matchScanResults turns each matching target into a
 * ConnectTask in connectTaskQueue. dispatchNextTask then starts queued tasks one at a time while
 * no controller isPaired(). configListener reports each outcome, records it in DeviceConfigState,
 * dispatches the next task and resumes scanning. The learned type and address are cached as
 * "type#address" so later requests can connect without scanning.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.ConfigErrorBean;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bluetooth.bean.ConnectTask;
import com.tuya.smart.bluetooth.bean.TargetDeviceBean;
import com.tuya.smart.bluetooth.connect.IConnectController;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConnectManager {

    private static final String TAG = "tyble_ConnectManager";
    private static final String ORDER_SCAN_ = "order_scan_";
    private static final String ORDER_SCHEDULE_ = "_order_schedule_";
    /**
     * dp type value that packageDpValues converts through the device schema instead of returning
     * the raw value.
     */
    private static final int TYPE_ENUM = 4;

    /**
     * Only the turn-on transition does anything here. It re-adds every controller that has an
     * address as a scan target and resumes scanning. Turning Bluetooth off is ignored.
     */
    private final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            L.d(TAG, "onBluetoothStateChanged() called with: openOrClosed = [" + openOrClosed + "]");
            if (openOrClosed) {
                cacheConnectTasks();
            }
        }
    };
    /**
     * Shared by every controller created in startTask. Each callback calls startNext before
     * rescanning, so the queue keeps moving after success, error or disconnect.
     */
    private OnBleConfigListener configListener = new OnBleConfigListener() {
        @Override
        public void onConfigSuccess(String devId, String uuid, String devName) {
            L.d(TAG, "onConfigSuccess() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "]");
            // Drops the device from the scanner and from scanTargetList so it is not matched and
            // queued a second time.
            BLEScanner.getInstance().removeScanDevice(uuid);
            removeSameUuidTask(uuid);
            // Passing null as the error bean marks this report as a success.
            reporter.sendConfigStatus(devId, uuid, devName, null);
            DeviceConfigState.setConfigured(devId, true);
            startNext();
            scanOrMatch();
        }

        @Override
        public void onError(String devId, String uuid, String devName, String errorCode, String errorMsg, ConfigErrorBean configErrorBean) {
            L.e(TAG, "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], devName = [" + devName + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
            reporter.sendConfigStatusWithId(uuid, errorCode, devName, errorMsg, configErrorBean);
            DeviceConfigState.setConfigured(devId, false);
            startNext();
            // Error code 206 re-adds the device as a scan target through addConnectTaskByRetry,
            // which ends in scanOrMatch itself; other errors only resume scanning.
            if (TextUtils.equals(errorCode, "206")) {
                addConnectTaskByRetry(devId);
            } else {
                scanOrMatch();
            }

        }

        @Override
        public void onDisconnect(String devId, String uuid, String devName, boolean isOtaOver) {
            L.e("tyble_ConnectManager", "mConfigListener onDisConnect devId " + devId + " isOtaOver:" + isOtaOver);
            // A disconnect is reported as error code "1001" with message "disconnect".
            reporter.sendConfigStatusWithId(uuid, "1001", devName, "disconnect", null);
            DeviceConfigState.setConfigured(devId, false);
            startNext();
            scanOrMatch();
        }
    };

    /**
     * FIFO of pending tasks holding at most one task per uuid (see enqueueConnectTask).
     * dispatchNextTask removes tasks from the head.
     */
    private List<ConnectTask> connectTaskQueue = new ArrayList<>();
    /**
     * Devices still to be found by scan, at most one per uuid through addScanTarget. Entries leave
     * when matched, after a successful configuration, or when notifyNoneForScan clears the list.
     */
    private List<TargetDeviceBean> scanTargetList = new ArrayList<>();
    /**
     * Controllers keyed by uuid. Entries are created in startTask and removed only when startTask
     * replaces them.
     */
    private Map<String, IConnectController> controllers = new ConcurrentHashMap<>();
    private ConfigReporter reporter = new ConfigReporter();

    /**
     * volatile together with the double check in getInstance, so one manager is created and its
     * constructor registers the listeners only once.
     */
    private static volatile BleConnectManager instance;

    /**
     * Ties both listeners to the singleton. onScanFinished is empty, so only changes to the
     * scanned device list trigger matching.
     */
    private BleConnectManager() {
        BleManager.getInstance().getClient().registerBluetoothStateListener(bluetoothStateListener);
        BLEScanner.getInstance().addScanListener(new BLEScanner.OnScanListener() {
            @Override
            public void onScanDevicesChanged() {
                L.i(TAG, "onBindDeviceListUpdate: ");
                matchScanResults();
            }

            @Override
            public void onScanFinished() {

            }
        });
    }

    public static BleConnectManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectManager.class) {
                if (instance == null) {
                    instance = new BleConnectManager();
                }
            }
        }

        return instance;
    }


    /**
     * Removes every target with this uuid, not just the first one found.
     */
    private void removeSameUuidTask(String uuid) {
        Iterator<TargetDeviceBean> it = scanTargetList.iterator();
        while (it.hasNext()) {
            TargetDeviceBean bean = it.next();
            if (TextUtils.equals(bean.uuid, uuid)) {
                it.remove();
                L.e(TAG, "remove same UUID = " + uuid);
            }
        }
        L.d(TAG, "removeSameTask: mScanTargetList size= " + scanTargetList.size());
    }


    /**
     * Only bound scanned devices are considered. Each target with a matching uuid becomes a
     * ConnectTask: devId, localKey, productId and name come from the target, while deviceType and
     * address come from the scan.
     */
    private void matchScanResults() {
        List<BLEScanDevBean> configDevBeanList = BLEScanner.getInstance().getBoundScanDevices();
        L.d(TAG, "matchScanResultAndTask() called configDevBeenList= " + configDevBeanList.size());
        ScanOrderLogger.log(ORDER_SCAN_, "matchScanResultAndTask() called configDevBeenList= " + configDevBeanList.size());
        if (configDevBeanList.size() == 0) {
            return;
        }
        boolean isMatch = false;
        List<TargetDeviceBean> matchList = new ArrayList<>();
        for (BLEScanDevBean configDevBean : configDevBeanList) {
            L.i(TAG, "mac: " + configDevBean.address + "，isBind = " + configDevBean.isBind);
            ScanOrderLogger.log(ORDER_SCAN_, "mac: " + configDevBean.address + "，deviceType = " + configDevBean.deviceType);

            for (TargetDeviceBean targetDevice : scanTargetList) {
                if (TextUtils.equals(configDevBean.devUuId, targetDevice.uuid)) {
                    // lastScanTimes holds the time addConnectTasks asked for this uuid. Without an
                    // entry the current time is used, so the delta logs as about 0ms.
                    Long startTimeMillis = lastScanTimes.get(configDevBean.devUuId);
                    long finalStartTimeMillis = startTimeMillis == null ? System.currentTimeMillis() : startTimeMillis;
                    ScanOrderLogger.log(
                            ORDER_SCHEDULE_,
                            "[SCAN OVER]uid =" + configDevBean.devUuId + ",mac=" + configDevBean.address + ",time=" + ScheduleTimeFormatter.format() + ",delta = [" + (System.currentTimeMillis() - finalStartTimeMillis) + "ms]"
                    );

                    ConnectTask connectTask = new ConnectTask();
                    connectTask.uuid = targetDevice.uuid;
                    connectTask.localKey = targetDevice.localKey;
                    connectTask.productId = targetDevice.productId;
                    connectTask.devId = targetDevice.devId;
                    connectTask.deviceType = configDevBean.deviceType;
                    connectTask.deviceName = targetDevice.deviceName;
                    // Also copies the target's productId onto the scanned bean.
                    configDevBean.productId = targetDevice.productId;
                    connectTask.address = configDevBean.address;
                    // Caches the learned type and address; for example type 3 and address X are
                    // stored as "3#X", which addConnectTasks later parses to connect without
                    // scanning.
                    CacheStore.INSTANCE.saveV(connectTask.uuid, connectTask.deviceType + "#" + connectTask.address);
                    // A second match for the same uuid updates the already-queued task instead of
                    // adding another one.
                    enqueueConnectTask(connectTask);
                    matchList.add(targetDevice);
                }
            }
        }
        L.d(TAG, "matchScanResultAndTask() called  matchList = " + matchList.size());
        if (!matchList.isEmpty()) {
            isMatch = true;
            // Matched targets are removed only after both loops, because removing from
            // scanTargetList while the for-each iterates it would throw
            // ConcurrentModificationException.
            scanTargetList.removeAll(matchList);
            dispatchNextTask();
        }
        L.i(TAG, "matchScanResultAndTask: " + isMatch + "， mTargetDevice.isEmpty = " + scanTargetList.isEmpty());
        // Only a successful match stops the scan; an empty scan result returns early
        // without it.
        if (isMatch) {
            BLEScanner.getInstance().stopScan();
        }
    }

    /**
     * Does nothing when no target is pending or when a controller isPaired(). Otherwise it first
     * matches the current results, so devices already seen are queued without waiting for a new
     * scan event, and then starts a scan.
     */
    private void scanOrMatch() {
        L.d(TAG, "scanOrMatch " + scanTargetList.size() + ",isInConfig = " + isConfiguring() + ", json = " + JsonHelper.toJson(scanTargetList));
        if (!scanTargetList.isEmpty() && !isConfiguring()) {
            matchScanResults();
            BLEScanner.getInstance().startScan();
        }
    }

    /**
     * Drops every target, so later scanOrMatch calls return at once until new targets are added.
     * Queued tasks and existing controllers are kept.
     */
    public void notifyNoneForScan() {
        L.e(TAG, "!!!!!notifyNoneForScan: " + scanTargetList.size());
        scanTargetList.clear();
        BLEScanner.getInstance().stopScan();
    }

    private void startNext() {
        L.e(TAG, "startNext");
        dispatchNextTask();
    }

    /**
     * Matches by uuid. A new uuid is appended. An existing one keeps its queue position and gets
     * the new fields copied in, except devId and directly, which keep their old values.
     */
    private void enqueueConnectTask(ConnectTask connectTask) {
        ConnectTask task = null;
        for (ConnectTask p : connectTaskQueue) {
            if (TextUtils.equals(p.uuid, connectTask.uuid)) {
                task = p;
                break;
            }
        }

        if (task == null) {
            L.d(TAG, "add a task= " + connectTask);
            connectTaskQueue.add(connectTask);
        } else {
            task.uuid = connectTask.uuid;
            task.localKey = connectTask.localKey;
            task.productId = connectTask.productId;
            task.deviceType = connectTask.deviceType;
            task.address = connectTask.address;
            task.params = connectTask.params;
            task.deviceName = connectTask.deviceName;
            L.e(TAG, "add task fail task = " + connectTask);
        }
    }

    /**
     * Starts at most one task per call, always the oldest. While any controller isPaired(), the
     * task stays queued until a configListener callback calls startNext.
     */
    private void dispatchNextTask() {
        if (connectTaskQueue.isEmpty()) {
            L.d(TAG, "queue is empty.");
            return;
        }
        if (isConfiguring()) {
            L.d(TAG, "is config ing.");
            return;
        }
        // The task leaves the queue before startTask runs, so a task that startTask skips is not
        // put back.
        startTask(connectTaskQueue.remove(0));
    }

    /**
     * If the cached controller's type differs from the task's deviceType, it is replaced, because
     * controllers come from ControllerFactory.create(deviceType). A reused controller that is
     * neither IDLE nor CONNECTED and whose isDeviceConnected() is true is skipped, and the queue advances.
     */
    private synchronized void startTask(ConnectTask task) {
        L.d(TAG, "startTask() called with: task = [" + task + "]");
        IConnectController controller = getController(task.uuid);
        if (controller != null && controller.getConnectState() != task.deviceType) {
            controllers.remove(task.uuid);
            controller = null;
        }
        if (controller == null) {
            controller = ControllerFactory.create(task.deviceType);
            L.d(TAG, "startTask new a controller =  " + task);
            controller.setConfigListener(configListener);
            controllers.put(task.uuid, controller);
        } else {
            if (controller.getConnectState() != ControllerState.IDLE && controller.getConnectState() != ControllerState.CONNECTED) {
                if (controller.isDeviceConnected()) {
                    startNext();
                    return;
                }
            }
        }
        // directly is set to true only by addConnectTasks when a cached type and address exist.
        // Tasks built by matchScanResults and startTaskFromScan never set it.
        controller.startConnectWithParams(task.directly, task.address, task.deviceType, task.localKey, task.devId, task.uuid, task.productId, task.deviceName, task.params);
        controller.reconnect();
    }

    /**
     * True if any controller reports isPaired(). This gates all dispatching, so configuration runs one
     * device at a time.
     */
    private boolean isConfiguring() {
        for (IConnectController controller : controllers.values()) {
            if (controller.isPaired()) {
                return true;
            }
        }
        return false;
    }

    private IConnectController getController(String uuid) {
        return controllers.get(uuid);
    }

    /**
     * Compares devId with each controller's getAddress(), the same value cacheConnectTasks treats
     * as a device id. Returns the first hit in map iteration order, or null if none matches.
     */
    private IConnectController findControllerByDevId(String devId) {
        for (IConnectController controller : controllers.values()) {
            if (TextUtils.equals(controller.getAddress(), devId)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Time at which addConnectTasks asked for each uuid. It is used only to log how long a later
     * match or retry took, and is cleared at the start of each addConnectTasks call.
     */
    private HashMap<String, Long> lastScanTimes = new HashMap<>();

    /**
     * Used after error 206. An unknown devId returns without rescanning. Otherwise the device
     * replaces any target with the same uuid and scanOrMatch resumes scanning.
     */
    public void addConnectTaskByRetry(String devId) {
        ScanOrderLogger.log(ORDER_SCAN_, "addConnectTaskByRetry() called with: devId = [" + devId + "]");
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (deviceBean == null) {
            return;
        }

        TargetDeviceBean bean = new TargetDeviceBean();
        String localKey = deviceBean.localKey;
        // Keeps only the first six characters of the key; a ten-character key becomes its first
        // six. Shorter keys and null pass through unchanged.
        localKey = localKey != null && localKey.length() >= 6 ? localKey.substring(0, 6) : localKey;

        bean.devId = deviceBean.devId;
        bean.localKey = localKey;
        bean.productId = deviceBean.productId;
        bean.uuid = deviceBean.uuid;
        bean.deviceName = deviceBean.name;

        addScanTarget(bean);

        Long startTimeMillis = lastScanTimes.get(bean.uuid);
        long finalStartTimeMillis = startTimeMillis == null ? System.currentTimeMillis() : startTimeMillis;
        ScanOrderLogger.log(
                ORDER_SCHEDULE_,
                "[RECONNECT]uid =" + bean.uuid + ",time=" + ScheduleTimeFormatter.format() + ",delta = [" + (System.currentTimeMillis() - finalStartTimeMillis) + "ms]"
        );

        scanOrMatch();
    }

    /**
     * Takes a JSON array of device id strings. Each device known to the device cache either
     * connects at once from the cached type and address or becomes a scan target. Scanning starts
     * once, after the loop.
     */
    public void addConnectTasks(String idJson) {
        L.d(TAG, "addConnectTask() called with: idJson = [" + idJson + "]");
        // Clearing first means later match and retry logs measure only against this batch's
        // request times.
        lastScanTimes.clear();
        ScanOrderLogger.log(ORDER_SCAN_, "addConnectTask() called with: idJson = [" + idJson + "]");

        List<String> idList = JSONArray.parseArray(idJson, String.class);

        for (String devId : idList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (deviceBean == null) {
                continue;
            }

            TargetDeviceBean bean = new TargetDeviceBean();
            String localKey = deviceBean.localKey;
            // Same six-character cut as in addConnectTaskByRetry.
            localKey = localKey != null && localKey.length() >= 6 ? localKey.substring(0, 6) : localKey;

            bean.devId = deviceBean.devId;
            bean.localKey = localKey;
            bean.productId = deviceBean.productId;
            bean.uuid = deviceBean.uuid;
            bean.deviceName = deviceBean.name;

            // Recorded before the branch, so a later addConnectTaskByRetry for this uuid can log a
            // delta on either path.
            lastScanTimes.put(bean.uuid, System.currentTimeMillis());

            int deviceType = -1;
            String address = null;
            // A cached value has the form "type#address". The empty default means nothing was
            // cached for this uuid.
            String cachedTypeAndAddress = CacheStore.INSTANCE.getV(bean.uuid, "");
            if (!TextUtils.isEmpty(cachedTypeAndAddress)) {
                try {
                    // Anything other than exactly two parts, or a type that is not a number,
                    // leaves deviceType at -1, and the device falls back to scanning. For example,
                    // "3#X" gives type 3 and address X.
                    final String[] parts = cachedTypeAndAddress.split("#");
                    if (parts.length == 2) {
                        deviceType = Integer.parseInt(parts[0]);
                        address = parts[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(address) && deviceType != -1) {
                L.e(TAG, "use cache data");
                ConnectTask connectTask = new ConnectTask();
                connectTask.uuid = bean.uuid;
                connectTask.localKey = bean.localKey;
                connectTask.productId = bean.productId;
                connectTask.devId = bean.devId;
                connectTask.deviceType = deviceType;
                connectTask.deviceName = bean.deviceName;
                connectTask.address = address;
                connectTask.directly = true;
                // Started immediately, bypassing connectTaskQueue and the isConfiguring check in
                // dispatchNextTask.
                startTask(connectTask);
            } else {
                ScanOrderLogger.log(ORDER_SCHEDULE_,
                        "[SCAN START]uid =" + deviceBean.uuid + ",time=" + ScheduleTimeFormatter.format()
                );
                addScanTarget(bean);
            }
        }

        scanOrMatch();
    }

    /**
     * Rebuilds a scan target for each controller whose getAddress() is non-empty, using that value
     * as the device id, then rescans once. Controllers without an address, or whose id is unknown
     * to the device cache, are skipped.
     */
    public void cacheConnectTasks() {
        L.d(TAG, "cacheConnectTask() called with: idList = []");
        for (IConnectController controller : controllers.values()) {
            if (TextUtils.isEmpty(controller.getAddress())) {
                continue;
            }
            L.e(TAG, "cacheConnectTask: controller " + controller.getAddress());
            String devId = controller.getAddress();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (deviceBean == null) {
                continue;
            }

            TargetDeviceBean bean = new TargetDeviceBean();
            String localKey = deviceBean.localKey;
            localKey = localKey != null && localKey.length() >= 6 ? localKey.substring(0, 6) : localKey;

            bean.devId = deviceBean.devId;
            bean.localKey = localKey;
            bean.productId = deviceBean.productId;
            bean.uuid = deviceBean.uuid;
            bean.deviceName = deviceBean.name;
            addScanTarget(bean);
        }

        scanOrMatch();
    }

    /**
     * Keeps one target per uuid: any existing entries for the uuid are removed and the new one is
     * appended at the end.
     */
    private void addScanTarget(TargetDeviceBean targetDeviceBean) {
        Iterator<TargetDeviceBean> it = scanTargetList.iterator();
        while (it.hasNext()) {
            TargetDeviceBean bean = it.next();
            if (TextUtils.equals(bean.uuid, targetDeviceBean.uuid)) {
                it.remove();
            }
        }
        scanTargetList.add(targetDeviceBean);
    }

    /**
     * Searches every scanned device, not just bound ones. If the uuid is absent, failure code
     * "10003" with "bean not found" is reported and nothing starts.
     */
    public void configDevice(String uuid, Map<String, Object> params) {
        List<BLEScanDevBean> scannedDevices = BLEScanner.getInstance().getScanDevices();
        BLEScanDevBean configDevBean = null;
        for (BLEScanDevBean device : scannedDevices) {
            if (TextUtils.equals(uuid, device.devUuId)) {
                configDevBean = device;
                break;
            }
        }

        if (configDevBean != null) {
            startTaskFromScan(configDevBean, params);
        } else {
            reporter.sendConfigStatusWithId(uuid, "10003", "", "bean not found", null);
        }
    }

    /**
     * The first scanned device with this uuid decides the flag. An absent device yields 0, the
     * same as no 5G support.
     */
    public int getSupport5GFlag(String uuid) {
        List<BLEScanDevBean> scannedDevices = BLEScanner.getInstance().getScanDevices();
        BLEScanDevBean configDevBean = null;
        for (BLEScanDevBean device : scannedDevices) {
            if (TextUtils.equals(uuid, device.devUuId)) {
                configDevBean = device;
                break;
            }
        }

        return configDevBean != null ? (configDevBean.support5G ? 1 : 0) : 0;
    }

    /**
     * Does nothing for an empty uuid or for a uuid that never got a controller in startTask.
     */
    public void stopConfig(String uuid) {
        L.e(TAG, "stopConfig: " + "uuid" + uuid);
        if (TextUtils.isEmpty(uuid)) return;
        IConnectController controller = getController(uuid);
        if (controller == null) return;
        controller.stopConnect();
    }

    /**
     * Builds a task without devId or localKey, caches its type and address, and starts it at once
     * without queuing. Scanning is stopped only after startTask returns.
     */
    private void startTaskFromScan(BLEScanDevBean bean, Map<String, Object> params) {
        ConnectTask task = new ConnectTask();
        task.uuid = bean.devUuId;
        task.productId = bean.productId;
        task.deviceType = bean.deviceType;
        task.address = bean.address;
        task.deviceName = bean.deviceName;
        task.params = params;
        CacheStore.INSTANCE.saveV(task.uuid, task.deviceType + "#" + task.address);
        startTask(task);
        BLEScanner.getInstance().stopScan();

    }

    /**
     * Returns true as soon as the controller's bindDevice is called; the outcome arrives through
     * callback. Returns false without touching callback for an empty uuid or a uuid with no
     * controller.
     */
    public boolean publishDps(String devId, String dps, String uuid, IResultCallback callback) {
        L.d(TAG, "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + devId);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController controller = getController(uuid);
        if (controller != null) {
            controller.bindDevice(devId, dps, callback);
            return true;
        }
        return false;
    }

    /**
     * Same pattern as publishDps, forwarding callback to the controller's connectDevice.
     */
    public boolean removeDevice(String uuid, IResultCallback callback) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController controller = getController(uuid);
        if (controller != null) {
            controller.connectDevice(callback);
            return true;
        }
        return false;
    }

    /**
     * Same pattern as publishDps, forwarding callback to the controller's disconnectDevice.
     */
    public boolean resetFactory(String uuid, IResultCallback callback) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController controller = getController(uuid);
        if (controller != null) {
            controller.disconnectDevice(callback);
            return true;
        }
        return false;
    }

    /**
     * Same pattern as publishDps. Note that upgradeDevice takes version before file, the reverse
     * of this method's parameter order.
     */
    public boolean deviceFirmwareUpgrade(String uuid, String file, String version, OnBleUpgradeListener listener) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController controller = getController(uuid);
        if (controller != null) {
            controller.upgradeDevice(version, file, listener);
            return true;
        }
        return false;
    }

    /**
     * With no controller for devId, ConnectFallback handles it; otherwise the existing
     * controller's release() is used.
     */
    public void uploadCacheData(String devId) {
        if (TextUtils.isEmpty(devId)) return;
        IConnectController controller = findControllerByDevId(devId);
        if (controller == null) {
            new ConnectFallback().retryConnect(devId);
        } else {
            controller.release();
        }
    }

    /**
     * Returns 10 when there is no controller, 12 when isDeviceConnected() is true, 11 when isPaired() is true, and 10
     * otherwise; isDeviceConnected() is checked first.
     */
    public int getBleDeviceStatus(String devId) {
        L.i(TAG, "getDeviceStatus: devId = " + devId);
        int status = 10;
        IConnectController controller = findControllerByDevId(devId);
        if (controller == null) return status;
        if (controller.isDeviceConnected()) {
            status = 12;
        } else if (controller.isPaired()) {
            status = 11;
        }
        return status;
    }

    /**
     * "start" installs listener on the controller and "stop" calls close(). Any other command
     * fails with 257, and a devId without a controller fails with 256, so listener must be
     * non-null for those paths.
     */
    public void sendDataChannelCommand(String devId, String command, DataChannelListener listener) {
        IConnectController controller = findControllerByDevId(devId);
        if (controller != null) {
            if (TextUtils.equals(command, "start")) {
                controller.setDataChannelListener(listener);
            } else if (TextUtils.equals(command, "stop")) {
                controller.close();
            } else {
                listener.onFail(257, "ERROR_DC_PARAM");
            }
        } else {
            listener.onFail(256, "ERROR_DC_INIT");
        }
    }

    /**
     * Returns -1 when devId has no controller; otherwise returns whatever registerRssiListener
     * returns.
     */
    public int requestRssi(String devId, BleRssiListener listener) {
        IConnectController controller = findControllerByDevId(devId);
        if (controller != null) {
            return controller.registerRssiListener(listener);
        } else {
            return -1;
        }
    }

    /**
     * False for an empty uuid or a uuid with no controller. Otherwise the listener is handed to
     * setNotifyListener.
     */
    public boolean registerOnBLENotifyListener(String uuid, OnBleNotifyListener listener) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        IConnectController connectController = getController(uuid);
        if (connectController != null) {
            connectController.setNotifyListener(listener);
            return true;
        }

        return false;
    }

    public void unregisterBLENotifyListener(String uuid, OnBleNotifyListener listener) {
        IConnectController controller = getController(uuid);
        if (controller != null) {
            controller.removeNotifyListener(listener);
        }
    }

    /**
     * Returns the device's stored dp values overlaid with the latest values its controller
     * received, as a JSON object keyed by dp id. For example, stored {"1":true,"2":5} plus a
     * reported dp 2 of 7 gives {"1":true,"2":7}. With neither source present the result is "{}".
     */
    public String getAllDpsStatus(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        L.d(TAG, "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + deviceBean);
        return JSONObject.toJSONString(packageDpValues(getDpList(devId), deviceBean));
    }

    private Map<String, Object> packageDpValues(List<BLEDpBean> dpList, DeviceBean deviceBean) {
        Map<String, Object> dpsValueMap = null;
        Map<String, SchemaBean> schemaBeanMap = null;
        if (deviceBean != null) {
            // Copies getDps() so that overlaying reported values does not change the map held by
            // deviceBean.
            dpsValueMap = deviceBean.getDps() == null ? null : new HashMap<>(deviceBean.getDps());
            schemaBeanMap = deviceBean.getSchemaMap();
        }
        if (dpList == null) {
            dpList = new ArrayList<>();
        }

        if (dpsValueMap == null) {
            dpsValueMap = new HashMap<>();
        }

        if (schemaBeanMap == null) {
            schemaBeanMap = new HashMap<>();
        }


        //这里取得是当前设备端上报的dps集合，这个包含了之前未修改的dps值
        for (Map.Entry<String, Object> entry : dpsValueMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            L.i(TAG, "caches packageDpValue:  per  {\"" + key + "\":" + value + "}");
        }

        //dpList包含了Dp点的id和value
        //遍历dpList，用其中的dp值覆盖dpsValueMap中的值
        for (BLEDpBean dpBean : dpList) {
            //1.如果是enum类型就根据schema转换后传出去
            //2.其他类型就返回Object
            Object object = null;
            if (dpBean.getType() == TYPE_ENUM) {
                // The schema is looked up by dp id as a string. A missing schema passes null to
                // getDpValueEnum.
                SchemaBean schemaBean = schemaBeanMap.get(String.valueOf(dpBean.getId()));
                object = dpBean.getDpValueEnum(schemaBean);
            } else {
                object = dpBean.getDpValueExceptEnum();
            }
            dpsValueMap.put(String.valueOf(dpBean.getId()), object);
            L.i(TAG, "-----device update packageDpValue:  per  {\"" + String.valueOf(dpBean.getId()) + "\":" + object + "}");
        }
        return dpsValueMap;
    }

    /**
     * Returns null when devId has no controller or the controller has no last response.
     * packageDpValues treats null as an empty list.
     */
    private List<BLEDpBean> getDpList(String devId) {
        IConnectController controller = findControllerByDevId(devId);
        if (controller != null) {
            BLEDpResponseBean dpResponseBean = controller.getLastDpResponse();
            return dpResponseBean != null ? dpResponseBean.getDpList() : null;
        } else {
            return null;
        }
    }

}
