/*
 * Drives the scan page from discovery through pairing. Devices come from two sources: BLE scan
 * callbacks, and cloud polls every POLL_MS for each active mode. Both go through addDevice, which
 * drops duplicates by config id, keeps discovery order, places a bubble and fetches the product
 * name. gotoConfig fetches one activator token, then configNext walks the found devices and opens
 * one config screen at a time. updateConfigStatus records each result and moves on when the result
 * belongs to the device in progress. When no unconfigured device is left, the result page receives
 * the collected device ids.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bleconfig.activity.BleWifiConfigActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanResultActivity;
import com.tuya.smart.deviceconfig.auto.view.IScanDeviceView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scan page's logic: the prerequisites (Wi-Fi, location, Bluetooth), the scans (BLE, cloud-side
 * gateways, EZ with Wi-Fi credentials, sub-devices through a gateway), the found devices and their
 * product names. Requests to other screens are answered to the host, which passes them to the page:
 * 221 location service, 222 location permission, 223 Bluetooth, 224 Wi-Fi settings.
 */
public class FreeScanPresenter extends BasePresenter {
    /**
     * Value that getBluetoothState returns when the adapter is on; every other state is reported
     * as 0.
     */
    public static final int BLUETOOTH_STATE_ON = 2;
    private static final int MSG_POLL = 1;
    /**
     * Delay in ms between cloud poll rounds; each round posts the next one itself.
     */
    private static final long POLL_MS = 3000;
    /**
     * Number of bubble positions; the eleventh found device onward gets a null slot.
     */
    private static final int MAX_SLOTS = 10;

    private final FragmentActivity activity;
    private final IScanDeviceView view;
    private final DeviceScanBusiness scanBusiness = new DeviceScanBusiness();
    private final DeviceBusiness deviceBusiness = new DeviceBusiness();
    /**
     * Found devices keyed by config id. LinkedHashMap keeps discovery order, which sets both the
     * bubble index and the order in which configNext configures the devices.
     */
    private final Map<String, DeviceScanConfigBean> found = new LinkedHashMap<>();

    /**
     * Cached Bluetooth state, set by init, the listener and setBluetoothOpen; startBleScan trusts
     * this flag.
     */
    private boolean bluetoothOpen;
    private boolean locationPermissionGranted;
    private boolean locationServiceOpen;
    /**
     * Governs the BLE scan only, while scanning governs the cloud poll; stopScan clears both.
     */
    private boolean bleScanning;
    private boolean scanning;
    private boolean receiversRegistered;
    private String ezSsid;
    private String ezPass;
    private String subGatewayId;
    private String configToken;
    /**
     * Config id of the device whose config screen is open, or null when none is running or all are
     * done.
     */
    private String configuringId;
    /**
     * Results keyed by config id; any device present here, whether it succeeded or failed, is
     * skipped by configNext.
     */
    private final Map<String, Boolean> configured = new HashMap<>();
    /**
     * Device ids of successful pairings in arrival order, handed to the result page.
     */
    private final ArrayList<String> successDevIds = new ArrayList<>();

    private final BLEScanner.OnScanListener bleListener = new BLEScanner.OnScanListener() {
        @Override
        public void onScanDevicesChanged() {
            for (BLEScanDevBean bean : BLEScanner.getInstance().getScanDevices()) {
                // A device is taken only while the BLE scan is on and only if it is not bound yet.
                // ConfigScanHelper.report is evaluated last, so a bound device, or one seen while
                // the scan is off, is not marked as reported.
                if (bleScanning && !bean.isBind && ConfigScanHelper.report(bean.devUuId)) {
                    DeviceScanConfigBean device = new DeviceScanConfigBean();
                    device.setDeviceConfigId(bean.devUuId);
                    device.setUuid(bean.devUuId);
                    device.setMac(bean.address);
                    device.setProductId(bean.productId);
                    // A scanned type of 0 is stored as 2, which startConfig sends to the BLE Wi-Fi
                    // screen, as it does every type other than 1, 3 and 8.
                    device.setDeviceType(bean.deviceType == 0 ? 2 : bean.deviceType);
                    addDevice(device);
                }
            }
        }

        @Override
        public void onScanFinished() {
            // Restarts the scanner whenever a scan round ends, so the BLE scan runs until
            // stopBleScan clears the flag.
            if (bleScanning) {
                BLEScanner.getInstance().startScan();
            }
        }
    };

    private final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // Ignores state changes after unregisterReceivers, because that method clears the
            // flag.
            if (receiversRegistered) {
                bluetoothOpen = openOrClosed;
                view.updateBlueOpenView(openOrClosed);
            }
        }
    };

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi counts as usable only when the phone is connected and not on a 5 GHz network.
            view.updateWifiOpenView(WifiStateUtil.isWifiConnected(activity) && !WifiStateUtil.isWifi5G(activity));
        }
    };

    public FreeScanPresenter(FragmentActivity activity, BaseFragment fragment, IScanDeviceView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
    }

    public void registerReceivers() {
        receiversRegistered = true;
        activity.registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        BleManager.getInstance().getClient().registerBluetoothStateListener(bluetoothStateListener);
        BLEScanner.getInstance().addScanListener(bleListener);
    }

    public void unregisterReceivers() {
        // Only unregisters when registered, so a second call, or a call without registerReceivers,
        // changes nothing.
        if (receiversRegistered) {
            receiversRegistered = false;
            activity.unregisterReceiver(wifiReceiver);
            BleManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothStateListener);
        }
    }

    public void init() {
        // Takes a snapshot of the three prerequisites; later changes arrive only through the
        // Bluetooth listener or the setters.
        bluetoothOpen = BleManager.getInstance().getClient().isBluetoothOpened();
        locationPermissionGranted = PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity);
        locationServiceOpen = PermissionUtil.isLocationServiceEnabled(activity);
    }

    public boolean isBluetoothOpen() {
        return bluetoothOpen;
    }

    public void setBluetoothOpen(boolean bluetoothOpen) {
        this.bluetoothOpen = bluetoothOpen;
    }

    public int getBluetoothState() {
        // Reads the adapter directly, unlike isBluetoothOpen, which returns the cached flag.
        return BleManager.getInstance().getClient().isBluetoothOpened() ? BLUETOOTH_STATE_ON : 0;
    }

    public boolean isLocationReady() {
        return locationPermissionGranted && locationServiceOpen;
    }

    public boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }

    public void setLocationPermissionGranted(boolean granted) {
        locationPermissionGranted = granted;
    }

    public boolean isLocationServiceOpen() {
        return locationServiceOpen;
    }

    public void setLocationServiceOpen(boolean open) {
        locationServiceOpen = open;
    }

    public void requestLocation() {
        // Asks for at most one thing per call, the permission first; when both are already granted
        // and on, it does nothing.
        if (!locationPermissionGranted) {
            requestLocationPermission();
        } else if (!locationServiceOpen) {
            requestLocationService();
        }
    }

    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 222);
    }

    public void requestLocationService() {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 221);
    }

    public void onLocationPermissionDenied() {
        ToastUtils.show(activity, R.string.scan_config_location_denied);
    }

    public void requestBluetooth() {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 223);
    }

    public void openWifiSetting() {
        WifiStateUtil.openWifiSetting(activity);
    }

    public void openHelpPage(String key) {
        // On success, opens the browser with the url under "Uri" and a help title; on failure,
        // shows the server's message.
        scanBusiness.requestHelpUrl(key, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String url, String apiName) {
                ToastUtils.show(activity, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String url, String apiName) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("Uri", url);
                intent.putExtra("Title", activity.getString(R.string.scan_config_help_detail));
                activity.startActivity(intent);
            }
        });
    }

    public boolean isBleScanning() {
        return bleScanning;
    }

    public void startBleScan() {
        // Requires Bluetooth to be on according to the cached flag, and ignores a second start
        // while the scan is running.
        if (!bluetoothOpen || bleScanning) {
            return;
        }
        bleScanning = true;
        BLEScanner.getInstance().startScan();
    }

    public void stopBleScan() {
        if (bleScanning) {
            bleScanning = false;
            BLEScanner.getInstance().stopScan();
        }
    }

    /** The cloud-side scan: polls the cloud for the devices waiting in the modes being scanned. */
    public void startScan() {
        scanning = true;
        // Removing pending polls before sending a new one keeps a single poll chain even if
        // startScan is called repeatedly.
        mHandler.removeMessages(MSG_POLL);
        mHandler.sendEmptyMessage(MSG_POLL);
    }

    public void stopScan() {
        scanning = false;
        mHandler.removeMessages(MSG_POLL);
        // Stopping the cloud scan also stops the BLE scan.
        stopBleScan();
    }

    /** Refreshes the phone's list of Wi-Fi networks, which the Wi-Fi chooser shows. */
    public void startWifiScan() {
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            manager.startScan();
        }
    }

    /** Broadcasts the Wi-Fi credentials; the Wi-Fi devices that hear them are found and later activated with them. */
    public void startEzScan(String ssid, String pass) {
        // Only stores the credentials. A non-empty ssid adds the "ez" mode to each later poll
        // round, and startConfig hands both values to the EZ config screen.
        ezSsid = ssid;
        ezPass = pass;
    }

    public void startSubDeviceScan(String gatewayDevId) {
        // A non-empty id adds the "zigbee" mode with this gateway to each later poll round.
        subGatewayId = gatewayDevId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each round always polls "wn" as type 3, polls "ez" as type 1 when an ssid is set, and
        // polls "zigbee" as type 8 when a gateway is set. It then schedules the next round; once
        // scanning is false, nothing is rescheduled and the chain ends.
        if (msg.what == MSG_POLL && scanning) {
            poll("wn", null, 3);
            if (!TextUtils.isEmpty(ezSsid)) {
                poll("ez", null, 1);
            }
            if (!TextUtils.isEmpty(subGatewayId)) {
                poll("zigbee", subGatewayId, 8);
            }
            mHandler.sendEmptyMessageDelayed(MSG_POLL, POLL_MS);
        }
        return true;
    }

    private void poll(String mode, final String gwId, final int deviceType) {
        scanBusiness.requestScanList(mode, gwId, new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse response, JSONArray list, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONArray list, String apiName) {
                // The scanning check inside the loop drops the rest of a reply that arrives after
                // stopScan. Failures are ignored, and the next round simply asks again.
                for (int i = 0; scanning && list != null && i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    DeviceScanConfigBean device = new DeviceScanConfigBean();
                    device.setDeviceConfigId(item.getString("uuid"));
                    device.setUuid(item.getString("uuid"));
                    device.setProductId(item.getString("productId"));
                    device.setDeviceType(deviceType);
                    // The gateway id is null for "wn" and "ez" devices.
                    device.setGatewayId(gwId);
                    addDevice(device);
                }
            }
        });
    }

    private void addDevice(final DeviceScanConfigBean device) {
        // Duplicates by config id, from repeated polls or from both sources, are dropped before
        // any view work is done.
        if (found.containsKey(device.getDeviceConfigId())) {
            return;
        }
        found.put(device.getDeviceConfigId(), device);
        // The slot index is the device's position in discovery order, so the first device gets 0.
        view.showScanResult(device, slot(found.size() - 1));
        deviceBusiness.requestProductInfo(device.getProductId(), device.getUuid(), device.getMac(), new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, ProductInfoBean info, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ProductInfoBean info, String apiName) {
                // Name and icon are kept on the bean; the view is given the name by config id.
                device.setDeviceConfigName(info.getName());
                device.setDeviceConfigIcon(info.getIcon());
                view.updateDeviceName(device.getDeviceConfigId(), info.getName());
            }
        });
    }

    /** The place of the index-th bubble: two rings of five around the ripple's centre. */
    private Rect slot(int index) {
        // Even indexes sit on a 90 dp ring and odd ones on a 140 dp ring around (width/2, 180 dp),
        // starting straight above the centre. For example, at density 2 and width 1080, index 0
        // has a 112 px bubble, radius 180 and angle -π/2, so left is 540 - 56 = 484 and top is 360
        // - 180 - 56 = 124, giving Rect(484, 124, 596, 236).
        if (index >= MAX_SLOTS) {
            return null;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int bubble = (int) (56 * density);
        double radius = (index % 2 == 0 ? 90 : 140) * density;
        double angle = Math.PI * 2 * index / MAX_SLOTS - Math.PI / 2;
        int left = (int) (width / 2 + radius * Math.cos(angle)) - bubble / 2;
        int top = (int) (180 * density + radius * Math.sin(angle)) - bubble / 2;
        return new Rect(left, top, left + bubble, top + bubble);
    }

    public void removeDevices() {
        // Clears only the found map. Recorded results, collected success ids and the
        // ConfigScanHelper record stay, so BLE devices that were already reported are not added
        // again until that helper is reset.
        found.clear();
    }

    /** Records a device's result and goes on with the next device. */
    public void updateConfigStatus(String configId, boolean status) {
        // A result is recorded for any id, but the chain advances only for the device being
        // configured, so a late or stray result cannot open a second screen.
        configured.put(configId, status);
        if (TextUtils.equals(configId, configuringId)) {
            configNext();
        }
    }

    /** Configures the found devices one after another, then shows the result page (21011). */
    public void gotoConfig() {
        // The token is fetched once for the current home and reused for every device in this run.
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        view.showLoading();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                view.hideLoading();
                configToken = token;
                // Starts the chain only after a token is available; on failure, nothing is
                // configured.
                configNext();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.hideLoading();
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    private void configNext() {
        // Picks the first found device, in discovery order, that has no recorded result; each call
        // opens at most one screen.
        for (DeviceScanConfigBean device : found.values()) {
            if (!configured.containsKey(device.getDeviceConfigId())) {
                configuringId = device.getDeviceConfigId();
                startConfig(device);
                return;
            }
        }
        // All devices are done, or none were found: the in-progress id is cleared and the result
        // page opens with the success ids.
        configuringId = null;
        Intent intent = new Intent(activity, FreeScanResultActivity.class);
        intent.putStringArrayListExtra("config_success_id_list", successDevIds);
        ActivityNavigator.startActivityForResult(activity, intent, 21011, false);
    }

    /** The config screen of the device's kind, answered to the scan page under the request code it reads. */
    private void startConfig(DeviceScanConfigBean device) {
        Intent intent = new Intent(activity, FreeScanConfigActivity.class);
        int requestCode;
        // Type 1 (EZ) gets the Wi-Fi credentials and "config_id"; type 3 (gateway) gets "uuid" and
        // "configId"; type 8 (sub-device) gets its gateway id, "uuid" and "config_id". Each kind
        // gets its own request code.
        if (device.getDeviceType() == 1) {
            intent.putExtra("INTENT_CONFIG_DEV_SSID", ezSsid);
            intent.putExtra("INTENT_CONFIG_DEV_PASSWORD", ezPass);
            intent.putExtra("config_id", device.getDeviceConfigId());
            requestCode = 2049;
        } else if (device.getDeviceType() == 3) {
            intent.putExtra("is_gateway", true);
            intent.putExtra("uuid", device.getUuid());
            intent.putExtra("configId", device.getDeviceConfigId());
            requestCode = 2046;
        } else if (device.getDeviceType() == 8) {
            intent.putExtra("gwId", device.getGatewayId());
            intent.putExtra("uuid", device.getUuid());
            intent.putExtra("config_id", device.getDeviceConfigId());
            requestCode = 2048;
        } else {
            // The intent is rebuilt here, so the BLE screen gets only its own extras and the
            // token.
            intent = new Intent(activity, BleWifiConfigActivity.class);
            intent.putExtra("key_device_uuid", device.getUuid());
            intent.putExtra("key_from_scan", true);
            requestCode = 2047;
        }
        // Every kind of device receives the same token.
        intent.putExtra("INTENT_CONFIG_DEV_TOKEN", configToken);
        ActivityNavigator.startActivityForResult(activity, intent, requestCode, false);
    }

    private void onConfigResult(String configId, String devId, boolean success) {
        // Only successful results that carry a device id are collected; the view is updated in
        // either case.
        if (success && !TextUtils.isEmpty(devId)) {
            successDevIds.add(devId);
        }
        view.updateDeviceConfigStatus(configId, success);
    }

    public void onSingleConfigResult(String configId, String devId, String name, boolean success) {
        if (success) {
            // The app is told about the added device only on success.
            DeviceAddHelper.notifyDeviceAdded(devId);
        }
        onConfigResult(configId, devId, success);
    }

    /** The gateway's result carries no device id: it is the home's device with the found uuid. */
    public void onGatewayConfigResult(String configId, boolean success) {
        // devId stays null on failure, when the found entry is missing, or when no home device has
        // the found uuid. If several home devices match, the last one wins.
        String devId = null;
        DeviceScanConfigBean device = found.get(configId);
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            if (success && device != null && TextUtils.equals(bean.getUuid(), device.getUuid())) {
                devId = bean.getDevId();
            }
        }
        onConfigResult(configId, devId, success);
    }

    public void onSubDeviceConfigResult(String uuid, String deviceId, String deviceName, boolean success) {
        // The uuid serves as the config id here; for polled and BLE devices the two are equal,
        // since both are set from the uuid.
        onConfigResult(uuid, deviceId, success);
    }

    /** A device bound to another account: it is marked failed and the user is told which one. */
    public void onSubDeviceBindError(String uuid, String errorCode, String errorMsg, String errorDevId, String errorIconUrl, String errorName) {
        // Shows "name: message" when a name is given, and only the message otherwise.
        ToastUtils.show(activity, TextUtils.isEmpty(errorName) ? errorMsg : errorName + ": " + errorMsg);
        onConfigResult(uuid, null, false);
    }

    public void onZigbeeSubConfigResult(String configId, List<String> subDevIds, String zigbeeSubId) {
        // Success means at least one sub-device id came back. Each id is announced and collected,
        // and the view is updated directly rather than through onConfigResult.
        boolean success = subDevIds != null && !subDevIds.isEmpty();
        for (int i = 0; success && i < subDevIds.size(); i++) {
            DeviceAddHelper.notifyDeviceAdded(subDevIds.get(i));
            successDevIds.add(subDevIds.get(i));
        }
        view.updateDeviceConfigStatus(configId, success);
    }

    @Override
    public void onDestroy() {
        // Stops the poll chain and the BLE scan before the base teardown runs.
        stopScan();
        super.onDestroy();
    }
}
