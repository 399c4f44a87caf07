/*
 * Drives BLE Wi-Fi provisioning: it opens a BLE link, sends the network name, password, token and
 * optional MAC to the device, then polls a server by token until the device shows up online.
 * Callbacks from the link, the device replies, the server and the SDK post numbered messages to
 * the shared handler, and handleMessage turns them into the next step, a success or an error. Each
 * step moves the shared configStatus value, and late callbacks check it so that they do nothing
 * once pairing has ended. Success or failure clears every pending handler message and reports to
 * the registered config listeners.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.bluetooth.connect.IConnectController;
import com.tuya.smart.bluetooth.connect.V2WiFiBaseConnect;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.SendWiFiInfoRep;
import com.tuya.smart.bluetooth.packet.bean.WiFiConfigResultRep;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleWifiConfigController extends V2WiFiBaseConnect implements Handler.Callback, IConnectController {

    private static final String TAG = "tyble_WifiV2Controller";

    /**
     * Adds skip null and duplicate listeners, and the copy-on-write lists keep a running
     * notification loop from being disturbed by an add.
     */
    private final List<OnBleConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private final List<OnBleNotifyListener> notifyListeners = new CopyOnWriteArrayList<>();

    /**
     * Posted 4 s after the Wi-Fi info is accepted, and again 2 s after each lookup that does not
     * find the device online.
     */
    private static final int MSG_START_QUERY = 403;
    /**
     * Empty until sendConfigInfo copies the token from the pairing params; queryDeviceByToken
     * reads it from here.
     */
    private String token = "";
    /**
     * Starts at 10 and is set to 11 while the physical link opens, 15 while the Wi-Fi info is
     * sent, 14 while the server is polled, and 12 or 13 when pairing ends.
     */
    private int configStatus = 10;
    /**
     * Registered in notifyConfigSuccess; getLastDpResponse reads from it.
     */
    private DpResponseReceiver dpResponseReceiver = new DpResponseReceiver(handler);

    @Override
    public void onRetParsed(Ret ret) {
        L.w(TAG, "handlerBusinessRet: parse = " + ret);
        // Code 33 matches the code of the Wi-Fi info command sent by sendConfigInfo, so this
        // branch handles the device's reply to it; code 34 carries the configuration result that
        // the device reports.
        if (ret.code == 33) {
            // An unparsable reply to the Wi-Fi info fails pairing through message 402.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO parse error " + ret);
                handler.sendEmptyMessage(402);
                return;
            }
            if (ret.reps instanceof SendWiFiInfoRep) {
                boolean sendStatus = ((SendWiFiInfoRep) ret.reps).status;
                L.d(TAG, "dealWithResponse:FUN_SENDER_WIFI_INFO, sendStatus = " + sendStatus);
                // True posts 401, which starts the server polling; false posts 402, which ends
                // pairing with an error.
                if (sendStatus) {
                    handler.sendEmptyMessage(401);
                } else {
                    handler.sendEmptyMessage(402);
                }
            }
        } else if (ret.code == 34) {
            // A bad result packet is only logged and leaves the polling and the 100 s timeout to
            // decide the outcome.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_RECEIVE_CONFIG_RESULT parse error " + ret);
                return;
            }

            if (ret.reps instanceof WiFiConfigResultRep) {
                int type = ((WiFiConfigResultRep) ret.reps).type;
                log("dealWithResponse: FUN_RECEIVE_CONFIG_RESULT type = " + type);

                sendConfigResultRequest(); // acknowledge the result to the device

                // Type 0 lets the server polling go on; any other type ends pairing through
                // message 406.
                if (type != 0) {
                    handler.sendEmptyMessage(406);
                }
            }
        }
    }

    @Override
    public void setConfigListener(OnBleConfigListener listener) {
        if (listener != null && !configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    @Override
    public void setNotifyListener(OnBleNotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    @Override
    public void removeNotifyListener(OnBleNotifyListener listener) {
        if (listener != null) {
            notifyListeners.remove(listener);
        }
    }

    @Override
    public void startConnectWithParams(boolean directly, String address, int deviceType, String localKey, String devId, String uuid, String productId, String deviceName, Map<String, Object> params) {
        super.configure(address, deviceType, localKey, devId, uuid, productId, deviceName, params);
    }

    @Override
    public String getAddress() {
        return pairInfo.devId;
    }

    @Override
    public int getConnectState() {
        return pairInfo.deviceType;
    }

    @Override
    public void reconnect() {
        // Message 111 fires after 100 s and fails the pairing unless notifyConfigSuccess or
        // notifyConnectError clears the handler first.
        log("connectDevice() called " + this + ",address = " + pairInfo.address);

        //开启定时器，超过一定时间断开连接
        handler.sendEmptyMessageDelayed(111, 100000L);

        startPhyConnect();
    }

    private void startPhyConnect() {
        // isPaired reports true only while this status holds.
        configStatus = 11;
        connectPhy(new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                L.d(TAG, "onConnectSuccess() called");
                // Posting to the handler makes sendConfigInfo run from handleMessage rather than
                // inside the link callback.
                handler.sendEmptyMessage(407);
            }

            @Override
            public void onConnectFailed(String msg) {
                L.d(TAG, "onConnectFail() called with: msg = [" + msg + "]");
                // A link drop after a cancel or timeout fails the handshake too, but the outcome
                // has already been reported.
                if (isConfigFinished()) {
                    return;
                }
                handler.sendEmptyMessage(408);
            }
        });
    }

    @Override
    public void onDisconnected() {
        log("disconnectAfterConnected() called mConfigStatus = " + configStatus);
        // The link is reopened only while the server is being polled (status 14); in every other
        // status a dropped link is ignored.
        if (configStatus == 14) {
            connectPhy(new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    L.e(TAG, "onConnectSuccess: ");
                    // If pairing ended while the link was reopening, the new link is closed at
                    // once.
                    if (configStatus != 14) {
                        BleManager.getInstance().getClient().disconnect(pairInfo.address);
                    }
                }

                @Override
                public void onConnectFailed(String msg) {
                    L.d(TAG, "onConnectFail() called with: msg = [" + msg + "]");
                }
            });
        }
    }

    @Override
    public boolean isDeviceConnected() {
        // True only after notifyConfigSuccess has set status 12.
        return configStatus == 12;
    }

    @Override
    public boolean isPaired() {
        return configStatus == 11;
    }

    @Override
    public void release() {
    }

    @Override
    public void stopConnect() {
        // Code 113 is not routed through handleMessage; the link is closed and the error is
        // reported directly on the caller's thread.
        onConnectError(113);
    }

    private void notifyConfigSuccess() {
        log("notifyConfigSuccess , listener size = " + configListeners.size());

        notifyDeviceAdded();

        // Clearing the handler removes the 100 s timeout and any pending query, so no error can
        // follow a success.
        handler.removeCallbacksAndMessages(null);
        configStatus = 12;

        dpResponseReceiver.register(pairInfo.address, pairInfo.devId);
        // The BLE link is dropped after success; later data-point responses are collected through
        // dpResponseReceiver.
        BleManager.getInstance().getClient().disconnect(pairInfo.address);

        synchronized (configListeners) {
            // Listeners are called on a copy, so a listener that registers another one during the
            // callback does not change this loop.
            List<OnBleConfigListener> listeners = new ArrayList<>(configListeners);
            for (OnBleConfigListener listener : listeners) {
                listener.onConfigSuccess(pairInfo.devId, pairInfo.uuid, pairInfo.devName);
            }
            listeners.clear();
        }
    }

    @Override
    public void close() {
    }

    private void notifyConnectError(int code, String errorMsg) {
        log("onErrorPrint() called with: code = [" + code + "], disconnect address = " + pairInfo.address);
        // Status 13 makes isConfigFinished true, so late server and SDK callbacks return without
        // posting anything.
        handler.removeCallbacksAndMessages(null);
        configStatus = 13;

        synchronized (configListeners) {
            List<OnBleConfigListener> listeners = new ArrayList<>(configListeners);
            for (OnBleConfigListener listener : listeners) {
                listener.onError(pairInfo.devId, pairInfo.uuid, pairInfo.devName, String.valueOf(code), errorMsg, null);
            }
            listeners.clear();
        }
    }

    private void notifyDeviceAdded() {
        // If no device service is found, the notice is skipped and the success is still reported.
        AbsDeviceService service = (AbsDeviceService) ServiceManager.getInstance().findService(AbsDeviceService.class.getName());
        if (service != null) {
            service.onDeviceAdd(pairInfo.devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        log("handleMessage: msg.what = " + msg.what + ", codeMsg = " + ErrorMessages.getMessage(msg.what));
        switch (msg.what) {

            case MSG_START_QUERY:
                queryDeviceByToken();
                break;

            case 405:
                notifyConfigSuccess();
                break;

            // Each of these codes closes the link and becomes the error code passed to the
            // listeners, for example 111 after the 100 s timeout.
            case 400:
            case 408:
            case 111:
            case 402:
            case 406:
                onConnectError(msg.what);
                break;

            // Posted when the device confirms that it received the Wi-Fi info.
            case 401:
                startQueryTimer();
                break;
            case 407:
                // Status 15 is set before the send, so a link drop during the send is not handled
                // by onDisconnected.
                configStatus = 15;
                sendConfigInfo();
                break;
            default:
                // Messages not handled here go to the base connection class.
                return super.handleMessage(msg);
        }
        // Handled messages return false.
        return false;
    }

    private void onConnectError(int code) {
        L.d(TAG, "onErrorPrint() called with: code = [" + code + "], disconnect address = " + pairInfo.address);

        //设备绑定不成功关闭连接
        BleManager.getInstance().getClient().disconnect(pairInfo.address);
        // The error text is looked up from the same numeric code that is reported.
        notifyConnectError(code, ErrorMessages.getMessage(code));
    }

    @Override
    public BLEDpResponseBean getLastDpResponse() {
        return this.dpResponseReceiver.getLastResponse();
    }

    @Override
    public int registerRssiListener(final BleRssiListener rssiListener) {
        // The signal strength is read once; the listener gets one result, with success meaning a
        // response code of 0.
        BleManager.getInstance().getClient().readRssi(pairInfo.address, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Object data) {
                handleRssi(code, (Integer) data);
            }

            public void handleRssi(int code, Integer data) {
                if (rssiListener != null) {
                    rssiListener.onResult(code == 0, data);
                }
            }
        });
        // Returns 0 without waiting for the read.
        return 0;
    }

    @Override
    public void upgradeDevice(String version, String firmwareFile, OnBleUpgradeListener listener) {
        // This method and the four below report the error code "-1" with "not support" instead of
        // acting; connectDevice does so by delegating to disconnectDevice.
        listener.onFail("-1", "not support");
    }

    @Override
    public void connectDevice(IResultCallback callback) {
        disconnectDevice(callback);
    }

    @Override
    public void disconnectDevice(IResultCallback callback) {
        callback.onError("-1", "not support");
    }

    @Override
    public void bindDevice(String devId, String dps, IResultCallback callback) {
        callback.onError("-1", "not support");
    }

    @Override
    public void setDataChannelListener(DataChannelListener listener) {
        listener.onFail(-1, "not support");
    }

    private void sendConfigInfo() {
        String ssid = "";
        String pwd = "";
        String token = "";
        String mac = "";

        // Params come from startConnectWithParams; with null params ssid and token stay empty and
        // pairing fails with 400.
        Map<String, Object> tuyaConfig = pairInfo.params;
        if (tuyaConfig != null) {
            ssid = (String) tuyaConfig.get("ssid");
            pwd = (String) tuyaConfig.get("password");
            token = (String) tuyaConfig.get("token");
            mac = (String) tuyaConfig.get("mac");
        }

        // A missing network name or token fails pairing before anything is written, for example
        // params with "ssid" but no "token" key.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) {
            handler.sendEmptyMessage(400);
            return;
        }

        // A missing password is sent as an empty string rather than as null.
        if (pwd == null) {
            pwd = "";
        }

        // The local token hides the field, so it has to be copied here for queryDeviceByToken to
        // use it.
        this.token = token;
        Map<String, String> configMap = new HashMap<>();
        configMap.put("ssid", ssid);
        configMap.put("pwd", pwd);
        configMap.put("token", token);
        // The MAC is sent only when it is present and non-empty.
        if (!TextUtils.isEmpty(mac)) {
            configMap.put("mac", mac);
        }

        String json = JSON.toJSONString(configMap);
        log("sendConfigInfoToDevice: ssid = " + ssid);

        // The JSON text is followed by one zero byte, and the data length counts that byte.
        byte[] packet = ByteArrayUtils.concat(ByteReader.toBytes(json), new byte[]{0x00});
        CommandPacket commandPacket = new CommandPacket.Builder()
                .setType(0)
                .setCode(33)
                .setData(packet)
                .setDataLength(packet.length)
                .setSecretKey(getSecretKey(2))
                .setEncryptType(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        // A failed write ends pairing through message 406.
                        handler.sendEmptyMessage(406);
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                        // A successful write starts polling, and the device's reply with code 33
                        // starts it again through 401; the removeMessages call in startQueryTimer
                        // keeps only one query pending.
                        startQueryTimer();
                    }
                })
                .build();
        writeCommand(commandPacket);
    }

    private void sendConfigResultRequest() {
        // The acknowledgement carries a single zero byte and uses the same key index and
        // encryption type as the Wi-Fi info.
        byte[] packet = {0x00};
        CommandPacket commandPacket = new CommandPacket.Builder()
                .setType(0)
                .setCode(34)
                .setData(packet)
                .setDataLength(packet.length)
                .setSecretKey(getSecretKey(2))
                .setEncryptType(2)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        // A failed acknowledgement is only logged and does not end pairing.
                        L.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build();
        writeCommand(commandPacket);
    }

    private void startQueryTimer() {
        // Status 14 makes onDisconnected reopen a dropped link while polling.
        configStatus = 14;
        handler.removeMessages(MSG_START_QUERY);
        handler.sendEmptyMessageDelayed(MSG_START_QUERY, 4000L);
    }

    private void queryDeviceByToken() {
        // A 14-character token is sent as its 8 characters at indexes 2 through 9; a token shorter
        // than 10 characters is sent whole.
        String tokenShort = token.length() >= 10 ? token.substring(2, 10) : token;
        authRequester.getDeviceListByToken(tokenShort, new Business.ResultListener<ConfigDevResp>() {

            public void handleFailure(BusinessResponse bizResponse, ConfigDevResp result, String apiName) {
                // Callbacks that arrive after success, failure or stopConnect are ignored.
                if (isConfigFinished()) {
                    return;
                }

                handler.sendEmptyMessage(406);
            }

            public void handleSuccess(BusinessResponse bizResponse, ConfigDevResp result, String apiName) {
                if (isConfigFinished()) {
                    return;
                }
                List<GwDevResp> devResps = result.getSuccessDevices();
                if (devResps == null) {
                    devResps = new ArrayList<>();
                }
                log("onSuccess: devResps size= " + devResps.size());
                // Only the first returned device is checked; while it is absent or offline,
                // lookups repeat every 2 s with no count limit until the 100 s timeout.
                if (devResps.size() > 0 && devResps.get(0).isOnline) {
                    log("onSuccess: isOnline = true");
                    // The id and name are taken from the server list here and replaced by the
                    // values from queryDevice if that lookup succeeds.
                    pairInfo.devId = devResps.get(0).getId();
                    pairInfo.devName = devResps.get(0).name;
                    queryDevice(devResps.get(0).getId());
                } else {
                    handler.sendEmptyMessageDelayed(MSG_START_QUERY, 2000L);
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ConfigDevResp data, String apiName) {
                handleSuccess(response, data, apiName);
            }

            @Override
            public void onFailure(BusinessResponse response, ConfigDevResp data, String apiName) {
                handleFailure(response, data, apiName);
            }
        });
    }

    private void queryDevice(String devId) {
        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            public void handleDevice(DeviceBean deviceBean) {
                if (isConfigFinished()) {
                    return;
                }
                pairInfo.devId = deviceBean.devId;
                pairInfo.devName = deviceBean.name;
                // Message 405 reports success through notifyConfigSuccess.
                handler.sendEmptyMessage(405);
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                handleDevice(deviceBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (isConfigFinished()) {
                    return;
                }
                // A failed device lookup restarts the whole token query rather than retrying
                // queryDevice.
                handler.sendEmptyMessageDelayed(MSG_START_QUERY, 2000L);
            }
        });
    }

    // 12: configuration succeeded, 13: configuration failed
    private boolean isConfigFinished() {
        return configStatus == 12 || configStatus == 13;
    }
}
