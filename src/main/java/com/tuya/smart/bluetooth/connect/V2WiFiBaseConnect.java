/*
 * Runs a BLE connect-and-pair handshake for one device as a chain of numbered handler messages,
 * and hands every other parsed packet to a subclass. configure fills pairInfo and registers a
 * status listener. connectPhy then connects GATT, checks for the notify and write characteristics,
 * enables notifications, requests device info and sends a pair command, with each callback posting
 * the code of the next step. Incoming notifications pass through packetParser into
 * dispatchResponse, and outgoing commands go through packetSender, which is told the result of
 * each write. connectStatus and connectCallbacks are shared by all these callbacks. Success or any
 * failure code fires every waiting callback once and empties the list.
 */
package com.tuya.smart.bluetooth.connect;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.bluetooth.bean.PairBean;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.sender.IWriter;
import com.tuya.smart.bluetooth.sender.XResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BleLog;
import unnamed.BleManager;
import unnamed.BleDeviceBusiness;
import unnamed.ByteArrayUtils;
import unnamed.HexUtils;
import unnamed.ByteReader;
import unnamed.ErrorMessages;
import unnamed.BleUuids;
import unnamed.PacketParser;
import unnamed.DigestUtils;
import unnamed.PacketSender;
import unnamed.CommandPacket;
import unnamed.PacketRequest;
import unnamed.UuidParser;

@TargetApi(18)
public abstract class V2WiFiBaseConnect implements Handler.Callback, ISecretKey, IWriter {

    private static final String TAG = "tyble_V2WIFIBaseConnect";

    /**
     * Callbacks waiting on the current attempt. connectPhy adds each one at most once, and
     * notifyConnectSuccess or notifyConnectError fires them and then clears them all, so a caller
     * must call connectPhy again to hear about a later attempt.
     */
    private final List<ConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Created with the main looper and this object as its callback, so every step code posted by
     * the BLE and network callbacks is handled by handleMessage.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Starts at 0, which connectPhy treats like state 3 and so begins a fresh GATT connect.
     */
    private AtomicInteger connectStatus = new AtomicInteger(0);//连接状态：1 连接中，2 已连接，3 失败或断开

    /**
     * True only from connectToGatt until its connect response arrives. While it is true, a
     * status-32 drop from state 1 does not post 200, which leaves the failure to the connect
     * response.
     */
    private boolean connecting = false;
    /**
     * configure overwrites these fields. dispatchResponse later adds the device versions, srand
     * and authKey, which the secret-key methods read.
     */
    public PairBean pairInfo;// 需要连接设备的信息
    // 配网
    protected BleDeviceBusiness authRequester;
    // 数据包解析、组装
    private PacketParser packetParser;
    /**
     * Started once in the constructor and reset on every GATT connect response. Both write methods
     * report their outcome to it.
     */
    private PacketSender packetSender;
    /**
     * Registered per address by configure. For example, status 32 arriving while connectStatus is
     * 2 sets it to 3 and calls onDisconnected. Any other status leaves connectStatus unchanged and
     * does nothing.
     */
    private final BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            log("onConnectStatusChanged mac " + mac + " mStatus " + status + ", isConnect = " + connecting + ", mStatus = " + connectStatus.get() + ", this " + this);
            // Status 32 always ends the state as 3. A drop from state 2 fires onDisconnected, and a
            // drop from state 1 after the GATT connect fails the handshake with code 200.
            int oldStatus = status == 32 ? connectStatus.getAndSet(3) : 0;
            if (oldStatus == 2) {
                onDisconnected();
            } else if (oldStatus == 1 && !connecting) {
                handler.sendEmptyMessage(200);
            }
        }
    };
    /**
     * Attached by enableNotify. The enable result either moves the handshake on with 204 or fails
     * it with 203, and each later notification is parsed by onDataReceived.
     */
    private BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onResponse(int code) {
            if (code == 0) {
                handler.sendEmptyMessage(204);
            } else {
                handler.sendEmptyMessage(203);
            }
        }

        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            onDataReceived(value);
        }
    };

    /**
     * pairInfo starts empty, so configure must run before connectPhy. Otherwise the empty address
     * fails the attempt with 200.
     */
    protected V2WiFiBaseConnect() {
        authRequester = new BleDeviceBusiness();
        packetSender = new PacketSender(this);
        packetSender.start();
        pairInfo = new PairBean();
        packetParser = new PacketParser(this);
    }

    /**
     * Copies the settings into pairInfo and marks the device as paired only when devId is
     * non-empty, so a null or "" devId gives isPaired false. The status listener is registered for
     * the address given here.
     */
    public void configure(String address, int deviceType, String localKey, String devId, String uuid, String productId, String deviceName, Map<String, Object> params) {
        pairInfo.address = address;
        pairInfo.deviceType = deviceType;
        pairInfo.loginKey = localKey;
        pairInfo.devId = devId;
        pairInfo.isPaired = !TextUtils.isEmpty(pairInfo.devId);
        pairInfo.uuid = uuid;
        pairInfo.productId = productId;
        pairInfo.devName = deviceName;
        pairInfo.params = params;

        BleManager.getInstance().getClient().registerConnectStatusListener(pairInfo.address, connectStatusListener);
    }

    /**
     * A null result from the parser is logged nowhere and is not dispatched.
     */
    private void onDataReceived(byte[] data) {
        log("received: " + HexUtils.toHexString(data));
        Ret r = packetParser.parse(data);
        if (r != null) {
            log("[parsed] " + r);
            dispatchResponse(r);
        }
    }

    /**
     * Routes by ret.code. Code 0 carries the device-info reply, code 1 carries the pair reply, and
     * any other code goes to the subclass through onRetParsed.
     */
    private void dispatchResponse(Ret ret) {
        if (ret.code == 0) {
            // 获取deviceInfo
            if (ret.reps.success() && ret.reps instanceof DeviceInfoRep) {
                DeviceInfoRep info = (DeviceInfoRep) ret.reps;
                pairInfo.dv = info.deviceVersion;
                pairInfo.pv = info.protocolVersion;
                pairInfo.srand = info.srand;
                pairInfo.authKey = info.authKey;
                pairInfo.oldDevId = info.devId;

                // Both 102 and 106 lead to sendPairCommand, which checks isNoConfig again to
                // choose its key.
                if (pairInfo.isNoConfig()) {
                    handler.sendEmptyMessage(102);
                } else {
                    handler.sendEmptyMessage(106);
                }
            } else {
                // Any code-0 reply that is not a successful DeviceInfoRep fails the connection
                // with 101.
                handler.sendEmptyMessage(101);
            }
        } else if (ret.code == 1) {
            // A failed pair reply fails with 101. A successful reply that is not a PairRep posts
            // nothing.
            if (!ret.reps.success()) {
                L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR parse error " + ret);
                handler.sendEmptyMessage(101);
            } else {
                // 绑定结果
                if (ret.reps instanceof PairRep) {
                    PairRep pairRep = (PairRep) ret.reps;
                    // true marks the device as paired and finishes through 108. false fails the
                    // connection with 107.
                    if (pairRep.bindStatus) {
                        L.d(TAG, "dealWithResponse:FUN_SENDER_PAIR  bind success");
                        pairInfo.isPaired = true;
                        handler.sendEmptyMessage(108);
                    } else {
                        L.e(TAG, "dealWithResponse:FUN_SENDER_PAIR bind fail");
                        handler.sendEmptyMessage(107);
                    }
                }
            }

        } else {
            onRetParsed(ret);
        }
    }

    /**
     * The callback is registered first, then connectStatus decides what happens. State 1 waits on
     * the attempt already running, state 2 reports success at once, and states 0 and 3 start a new
     * GATT connect. An empty address posts 200, which fails every registered callback.
     */
    protected void connectPhy(ConnectCallback callback) {
        log("connectDevicePhy() called " + this + ",address = " + pairInfo.address);
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
        if (TextUtils.isEmpty(pairInfo.address)) {
            handler.sendEmptyMessage(200);
            return;
        }
        if (connectStatus.get() == 1) {
            log("connectDevice: already for STATUS_CONFIG_ING");
        } else if (connectStatus.get() == 2) {
            notifyConnectSuccess();
        } else {
            connectToGatt();
        }
    }

    /**
     * State 1 is set before connect, so the status listener and later connectPhy calls both see an
     * attempt in progress. The client gets 3 connect retries with a 10000 ms timeout, and 3
     * service-discovery retries with a 3000 ms timeout.
     */
    private void connectToGatt() {
        log("connectToGatt: ");
        connecting = true;
        connectStatus.set(1);
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(3000)
                .build();
        BleManager.getInstance().getClient().connect(pairInfo.address, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, Object data) {
                handleConnectResult(code, (BleGattProfile) data);
            }

            // Runs for every connect result, and the code is only logged. A null profile is what
            // signals failure (200); otherwise the discovered services are checked.
            public void handleConnectResult(int code, BleGattProfile profile) {
                L.d(TAG, "connect onResponse code " + code);
                packetSender.reset();
                connecting = false;
                if (profile == null) {
                    handler.sendEmptyMessage(200);
                } else {
                    initRemoteData(profile.getServices());
                }
            }
        });
    }

    /**
     * Sets bit 1 for the notify characteristic and bit 2 for the write characteristic, across all
     * services. For example, a profile with only the notify characteristic gives dataState 1, and
     * 1 & 3 is 1, not 3, so 201 fails the connection. With both characteristics the value is 3,
     * and notifications are enabled 200 ms later through 202.
     */
    private void initRemoteData(List<BleGattService> serviceList) {
        int dataState = 0;
        for (BleGattService serviceData : serviceList) {
            for (BleGattCharacter characterData : serviceData.getCharacters()) {
                if (characterData.getUuid().equals(BleUuids.NOTIFY_CHARACTER_UUID)) {
                    dataState |= 1;//notify notify，用于接收
                } else if (characterData.getUuid().equals(BleUuids.WRITE_CHARACTER_UUID)) {
                    dataState |= 2;//write，用于发送
                }
            }
        }
        if ((dataState & 3) == 3) {
            L.d(TAG, "initRemoteDeviceData ... send CONNECT_DISCOVER_SERVICE");
            handler.sendEmptyMessageDelayed(202, 200);
        } else {
            L.d(TAG, "initRemoteDeviceData ... data error.");
            handler.sendEmptyMessage(201);
        }
    }

    /**
     * The result of this subscription arrives in notifyResponse, which also receives the device's
     * later packets.
     */
    private void enableNotify() {
        BleManager.getInstance().getClient().notify(pairInfo.address, BleUuids.NOTIFY_SERVICE_UUID, BleUuids.NOTIFY_CHARACTER_UUID, notifyResponse);
    }

    /**
     * Advances the handshake one step per code. 202 enables notify, 204 requests keys and device
     * info, 102 and 106 send the pair command, and 108 reports success.
     */
    @Override
    public boolean handleMessage(Message message) {
        log("handleMessage:base msg.what = " + message.what + ", codeMsg = " + ErrorMessages.getMessage(message.what));
        // The codes 101, 107, 110, 113, 200, 201 and 203 all end in a disconnect and a failure
        // callback. Codes that are not listed are ignored here. The method returns false in every
        // case.
        switch (message.what) {
            case 101:
            case 107:
            case 110:
            case 113:
            case 200:
            case 201:
            case 203:
                onConnectError(message.what);
                break;

            case 202:
                // 成功才能发送
                enableNotify();
                break;

            case 204: //说明可以进行发送指令了
                requestAuthKey();
                break;

            case 106:
                sendPairCommand();
                break;

            case 102:
                sendPairCommand();
                break;

            case 108:
                notifyConnectSuccess();
                break;
        }
        return false;
    }

    /**
     * Sets state 2, calls onConnectSuccess on a snapshot of the waiting callbacks, then empties
     * the list. Later connectPhy calls in state 2 come straight here and succeed without a new
     * link.
     */
    private void notifyConnectSuccess() {
        log("notifyConnectSuccess , connectCallbacks size = " + connectCallbacks.size());
        connectStatus.set(2);
        synchronized (connectCallbacks) {
            List<ConnectCallback> list = new ArrayList<>(connectCallbacks);
            for (ConnectCallback callback : list) {
                callback.onConnectSuccess();
            }
            list.clear();
            connectCallbacks.clear();
        }
    }

    /**
     * Asks the client to disconnect the address before the callbacks are failed.
     */
    private void onConnectError(int errorCode) {
        L.d(TAG, "onConnectError() called with: code = [" + errorCode + "], disconnect address = " + pairInfo.address);
        BleManager.getInstance().getClient().disconnect(pairInfo.address);// 主动断开
        notifyConnectError(errorCode, ErrorMessages.getMessage(errorCode));
    }

    /**
     * Sets state 3, which lets the next connectPhy start a new GATT connect. Every waiting
     * callback gets the message for the code, and then the list is cleared.
     */
    private void notifyConnectError(int errorCode, String msg) {
        log("notifyConnectError() called with: code = [" + errorCode + "], msg = [" + msg + "], disconnect address = " + pairInfo.address);
        connectStatus.set(3);
        synchronized (connectCallbacks) {
            List<ConnectCallback> list = new ArrayList<>(connectCallbacks);
            for (ConnectCallback callback : list) {
                callback.onConnectFailed(msg);
            }
            list.clear();
            connectCallbacks.clear();
        }
    }

    /**
     * Only a client status of 2 for this address counts as connected, and this check gates both
     * write methods.
     */
    private boolean isLinkConnected() {
        return BleManager.getInstance().getClient().getConnectStatus(pairInfo.address) == 2;
    }

    /**
     * Only logs the link state; it changes nothing.
     */
    @Override
    public void checkStateLock() {
        L.e(TAG, "checkStateLock: isConnected = " + isLinkConnected());
    }

    /**
     * Returns false without writing when the address or either UUID is missing, or when the link
     * is not connected. true means the write was handed to the client, and its outcome reaches
     * packetSender later through onWriteResult.
     */
    @Override
    public boolean writeFrame(final UUID service, final UUID character, final byte[] value) {
        if (TextUtils.isEmpty(pairInfo.address) || service == null || character == null) {
            return false;
        }
        if (!isLinkConnected()) {
            return false;
        }
        BleManager.getInstance().getClient().write(pairInfo.address, service, character, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                log("writeFrame frame =[" + HexUtils.toHexString(value) + "] response code = " + code);
                packetSender.onWriteResult(code == 0);
            }
        });
        return true;
    }

    /**
     * Uses the same checks and result reporting as writeFrame, but calls the client's write
     * without response. The frame is logged before the checks, so rejected frames are logged too.
     */
    @Override
    public boolean writeFrameNoRsp(final UUID service, final UUID character, final byte[] value) {
        L.v(TAG, "writeFrame frame =[" + HexUtils.toHexString(value) + "],character = " + character);
        if (TextUtils.isEmpty(pairInfo.address) || service == null || character == null) {
            return false;
        }
        if (!isLinkConnected()) {
            return false;
        }
        BleManager.getInstance().getClient().writeNoRsp(pairInfo.address, service, character, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                L.i(TAG, "onResponse: code = " + code);
                packetSender.onWriteResult(code == 0);
            }
        });
        return true;
    }

    /**
     * Writes each message both to the Android log and to BleLog under this device's address.
     */
    public void log(String msg) {
        L.d(TAG, "Log[" + msg + "]");
        BleLog.INSTANCE.log(pairInfo.address, msg);
    }

    /**
     * Receives every parsed packet whose code is neither 0 nor 1.
     */
    protected abstract void onRetParsed(Ret ret);

    /**
     * Called when status 32 arrives while connectStatus is 2.
     */
    protected abstract void onDisconnected();

    /**
     * Maps a key type to its secret: 1 is the server auth key, 2 the auth key with srand, 3 empty,
     * 4 the login key and 5 the login key with srand. Any other type gives null. The encrypt types
     * set in requestDeviceInfo and sendPairCommand use these same numbers with the matching
     * secret.
     */
    @Override
    public byte[] getSecretKey(int type) {
        if (type == 1) {
            return serverAuthKeySecret();
        } else if (type == 2) {
            return authKeySecret();
        } else if (type == 3) {
            return emptySecret();
        } else if (type == 4) {
            return loginKeySecret();
        } else if (type == 5) {
            return loginKeySrandSecret();
        }
        return null;
    }

    /**
     * Decodes the hex serverAuthKey stored by the success path of requestAuthKey. An empty or
     * missing key gives a zero-length array.
     */
    private byte[] serverAuthKeySecret() {
        log("getSecretKey1() called");
        if (!TextUtils.isEmpty(pairInfo.serverAuthKey)) {
            return ByteReader.hexToBytes(pairInfo.serverAuthKey);
        }
        return new byte[0];
    }

    /**
     * Hashes the auth key text, appends srand to that digest and hashes the result again. Both
     * inputs come from the device-info reply, and if either is missing a zero-length array is
     * returned.
     */
    private byte[] authKeySecret() {
        log("getSecretKey2() called");
        if (pairInfo.srand != null && pairInfo.authKey != null) {
            byte[] sha1 = DigestUtils.hash(pairInfo.authKey.getBytes());
            return DigestUtils.hash(ByteArrayUtils.concat(sha1, pairInfo.srand));
        }
        return new byte[0];
    }

    private byte[] emptySecret() {
        log("[secretKey]getSecretKey3");
        return new byte[0];
    }

    /**
     * This hash of loginKey's bytes encrypts the device-info request when isNoConfig is false.
     */
    private byte[] loginKeySecret() {
        log("[secretKey]getSecretKey4");
        if (TextUtils.isEmpty(pairInfo.loginKey)) {
            return new byte[0];
        }
        return DigestUtils.hash(ByteReader.toBytes(pairInfo.loginKey));
    }

    /**
     * Hashes loginKey's bytes followed by srand. The pair command uses this when isNoConfig is
     * false, after the device-info reply has supplied srand.
     */
    private byte[] loginKeySrandSecret() {
        log("[secretKey]getSecretKey5");
        if (!TextUtils.isEmpty(pairInfo.loginKey) && pairInfo.srand != null) {
            return DigestUtils.hash(ByteArrayUtils.concat(ByteReader.toBytes(pairInfo.loginKey), pairInfo.srand));
        }
        return new byte[0];
    }

    /*
     * 获取配网需要的authKey
     */
    private void requestAuthKey() {
        // When isNoConfig is true, the encrypted auth key and a random value are fetched from the
        // server first. The device-info request then uses type 1 with that key and the random
        // value as IV. Otherwise the request goes out at once with the login key, type 4 and no
        // IV.
        if (pairInfo.isNoConfig()) {
            authRequester.getAuthKey(pairInfo.uuid, new Business.ResultListener<AuthKeyBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    log("[getAuthKey]onFailure() called with: businessResponse = [" + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                    // On failure it clears the key and posts 110, which fails the connection.
                    pairInfo.serverAuthKey = "";
                    handler.sendEmptyMessage(110);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AuthKeyBean authKeyBean, String s) {
                    log("onSuccess() called with: businessResponse = [" + businessResponse + "], s2 = [" + s + "]");
                    // The key must be stored before serverAuthKeySecret runs on the next line,
                    // because that method reads it from pairInfo.
                    pairInfo.serverAuthKey = authKeyBean.encryptedAuthKey;
                    requestDeviceInfo(serverAuthKeySecret(), ByteReader.hexToBytes(authKeyBean.random), 1);
                }
            });
        } else {
            requestDeviceInfo(loginKeySecret(), null, 4);
        }
    }

    /**
     * Sends command code 0 with no payload on the default write characteristic. Only a send error
     * is handled here (101); a code-0 reply is handled by dispatchResponse.
     */
    private void requestDeviceInfo(byte[] secKey, byte[] ivKey, int encryType) {

        writeCommand(new CommandPacket.Builder().setType(0)
                .setCode(0)
                .setData(new byte[0])
                .setDataLength(0)
                .setSecretKey(secKey)
                .setIv(ivKey)
                .setEncryptType(encryType)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        handler.sendEmptyMessage(101);
                    }

                    @Override
                    public void onCommandSuccess() {
                        L.d(TAG, "onCommandSuccess() called");
                    }
                })
                .build());
    }

    // 发送配对包
    private void sendPairCommand() {
        // The payload is the uuid bytes, then 6 zero bytes, then 22 zero bytes. A 20-character
        // uuid is parsed by UuidParser and padded with 0xff up to 16 bytes; for example, 12 parsed
        // bytes get 4 bytes of 0xff, giving 16 + 6 + 22 = 44 bytes. Any other uuid goes through
        // ByteReader.toBytes with no padding.
        byte[] uuidBytes;

        if (pairInfo.uuid.length() == 20) {
            uuidBytes = UuidParser.parse(pairInfo.uuid);
            // 不足16字节时用0xff补齐
            int reSize = 16 - uuidBytes.length;
            // If parsing already gives 16 or more bytes, reSize is zero or negative and nothing is
            // added or cut.
            if (reSize > 0) {
                byte[] tempByte = new byte[reSize];
                Arrays.fill(tempByte, (byte) 0xff);
                uuidBytes = ByteArrayUtils.concat(uuidBytes, tempByte);
            }
        } else {
            uuidBytes = ByteReader.toBytes(pairInfo.uuid);
        }

        byte[] mac = new byte[6];
        byte[] reserved = new byte[22];
        Arrays.fill(mac, (byte) 0x00);
        Arrays.fill(reserved, (byte) 0x00);
        List<byte[]> parts = new ArrayList<>();
        parts.add(uuidBytes);
        parts.add(mac);
        parts.add(reserved);
        byte[] data = ByteArrayUtils.concatAll(parts);

        PacketRequest request;
        // Both branches send command code 1. isNoConfig picks authKeySecret with type 2; otherwise
        // loginKeySrandSecret is used with type 5. Send errors fail with 101, and the bind result
        // arrives as a code-1 reply.
        if (pairInfo.isNoConfig()) {
            request = new CommandPacket.Builder().setType(0)
                    .setCode(1)
                    .setData(data)
                    .setDataLength(data.length)
                    .setSecretKey(authKeySecret())
                    .setEncryptType(2)
                    .setResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    }).build();
        } else {
            request = new CommandPacket.Builder().setType(0)
                    .setCode(1)
                    .setData(data)
                    .setDataLength(data.length)
                    .setSecretKey(loginKeySrandSecret())
                    .setEncryptType(5)
                    .setResponse(new XResponse() {
                        @Override
                        public void onError(Exception e) {
                            L.e(TAG, "onError: " + e.getMessage());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onCommandSuccess() {
                            L.d(TAG, "onCommandSuccess() called");
                        }
                    })
                    .build();
        }

        writeCommand(request);
    }

    /**
     * The default write service and characteristic are filled in only when the request has no
     * characteristic set. The request is then queued on packetSender.
     */
    protected void writeCommand(PacketRequest request) {
        if (request.getCharacterUuid() == null) {
            request.setServiceUuid(BleUuids.WRITE_SERVICE_UUID);
            request.setCharacterUuid(BleUuids.WRITE_CHARACTER_UUID);
        }
        packetSender.send(request);
    }

    /**
     * Each registration through connectPhy hears once, either success or the message for the
     * failure code.
     */
    public interface ConnectCallback {
        void onConnectSuccess();

        void onConnectFailed(String errorMsg);
    }
}
