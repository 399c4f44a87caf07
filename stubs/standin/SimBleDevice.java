package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.sender.IWriter;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.BleUuids;
import unnamed.ByteArrayUtils;
import unnamed.ByteReader;
import unnamed.CommandPacket;
import unnamed.DigestUtils;
import unnamed.PacketParser;
import unnamed.PacketSender;
import unnamed.UuidParser;

/** A simulated BLE+Wi-Fi device ("ble" of cloud.json) speaking the app's own frames: device info, pair, Wi-Fi info; with the router's credentials and an issued token it comes online. */
public class SimBleDevice implements ISecretKey, IWriter {
    public String address;
    public String uuid;
    public String name;
    public int deviceType;
    public boolean support5G;
    public int rssi;
    public String authKey;
    public String encryptedAuthKey;
    public String random;
    public String devId;
    public boolean refusePair;
    /** The code (0 device info, 1 pair) whose reply goes out empty, so the app cannot read it; -1 for none. */
    public int emptyReply = -1;
    /** A silent device takes commands but answers none. */
    public boolean silent;
    public transient BleNotifyResponse notifyResponse;

    private transient boolean connected;
    private transient BluetoothClient client;
    private transient PacketParser parser;
    private transient PacketSender sender;
    private transient byte[] srand;

    public boolean isConnected() {
        return connected;
    }

    public boolean isBound() {
        return devId != null && !devId.isEmpty();
    }

    public void connect(BluetoothClient client) {
        this.client = client;
        connected = true;
        parser = new PacketParser(this);
        sender = new PacketSender(this);
        sender.start();
    }

    public void disconnect() {
        connected = false;
        notifyResponse = null;
        sender.reset();
    }

    public BleGattProfile profile() {
        List<BleGattCharacter> chars = Arrays.asList(new BleGattCharacter(BleUuids.NOTIFY_CHARACTER_UUID),
                new BleGattCharacter(BleUuids.WRITE_CHARACTER_UUID));
        return new BleGattProfile(Collections.singletonList(new BleGattService(chars)));
    }

    /** Service data AD 0x16 for 0xFD50: flags (bit0 bound, bit1 5 GHz), device type, uuid. */
    public byte[] scanRecord() {
        byte[] id = ByteReader.toBytes(uuid);
        byte[] head = {(byte) (5 + id.length), 0x16, 0x50, (byte) 0xFD,
                (byte) ((isBound() ? 1 : 0) | (support5G ? 2 : 0)), (byte) deviceType};
        return ByteArrayUtils.concat(head, id);
    }

    private String loginKey() {
        DeviceBean bean = Cloud.get().getDevice(devId);
        String key = bean == null || bean.localKey == null ? "" : bean.localKey;
        return key.length() >= 6 ? key.substring(0, 6) : key;
    }

    @Override
    public byte[] getSecretKey(int type) {
        switch (type) {
            case 1:
                return ByteReader.hexToBytes(encryptedAuthKey);
            case 2:
                return DigestUtils.hash(ByteArrayUtils.concat(DigestUtils.hash(authKey.getBytes()), srand));
            case 4:
                return DigestUtils.hash(ByteReader.toBytes(loginKey()));
            case 5:
                return DigestUtils.hash(ByteArrayUtils.concat(ByteReader.toBytes(loginKey()), srand));
            default:
                return null;
        }
    }

    public void onWrite(byte[] frame) {
        Ret ret = parser.parse(frame);
        if (ret == null || silent) {
            return;
        }
        if (ret.code == 0) {
            srand = new byte[16];
            new SecureRandom().nextBytes(srand);
            byte[] key = ByteReader.toBytes(authKey);
            byte[] head = ByteArrayUtils.concat(new byte[]{1, 0, 1, 0}, srand);
            head = ByteArrayUtils.concat(head, new byte[]{(byte) key.length});
            reply(0, ByteArrayUtils.concat(ByteArrayUtils.concat(head, key), ByteReader.toBytes(isBound() ? devId : "")));
        } else if (ret.code == 1) {
            byte[] id = uuid.length() == 20 ? UuidParser.parse(uuid) : ByteReader.toBytes(uuid);
            boolean ok = !refusePair && Arrays.equals(id, Arrays.copyOf(ret.data, id.length));
            reply(1, new byte[]{(byte) (ok ? 0 : 1)});
        } else if (ret.code == 33) {
            final JSONObject info = JSON.parseObject(new String(ret.data, 0, ret.data.length - 1));
            reply(33, new byte[]{0});
            Cloud.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    join(info.getString("ssid"), info.getString("pwd"), info.getString("token"));
                }
            }, 1000);
        }
    }

    private void join(String ssid, String pwd, final String token) {
        final Cloud cloud = Cloud.get();
        if (!ssid.equals(cloud.routerSsid) || !pwd.equals(cloud.routerPassword)) {
            reply(34, new byte[]{1});
            return;
        }
        reply(34, new byte[]{0});
        cloud.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Cloud.Waiting w : new ArrayList<>(cloud.waiting)) {
                    if (w.uuid.equals(uuid) && cloud.isTokenValid(token)) {
                        DeviceBean bean = cloud.bind(w);
                        bean.localKey = Long.toHexString(new SecureRandom().nextLong());
                        devId = bean.devId;
                        cloud.deviceTokens.put(devId, token);
                    }
                }
            }
        }, 1000);
    }

    private void reply(int code, byte[] data) {
        data = code == emptyReply ? new byte[0] : data;
        int type = isBound() ? (code == 0 ? 4 : 5) : (code == 0 ? 1 : 2);
        CommandPacket packet = new CommandPacket.Builder().setType(0).setCode(code).setData(data)
                .setDataLength(data.length).setSecretKey(getSecretKey(type)).setEncryptType(type)
                .setResponse(new XResponse() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCommandSuccess() {
                    }
                }).build();
        packet.setServiceUuid(BleUuids.NOTIFY_SERVICE_UUID);
        packet.setCharacterUuid(BleUuids.NOTIFY_CHARACTER_UUID);
        sender.send(packet);
    }

    @Override
    public boolean writeFrame(final UUID service, final UUID character, final byte[] value) {
        final BleNotifyResponse response = notifyResponse;
        if (!connected || response == null) {
            return false;
        }
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                response.onNotify(service, character, value);
                if (connected) {
                    sender.onWriteResult(true);
                }
            }
        }, 0);
        return true;
    }

    @Override
    public boolean writeFrameNoRsp(UUID service, UUID character, byte[] value) {
        return writeFrame(service, character, value);
    }

    @Override
    public void checkStateLock() {
    }

    /** tuya.m.device.auth.key.get: the device's auth key and IV, by uuid. */
    static BusinessResponse authKey(String uuid) {
        SimBleDevice d = BleAir.get().findByUuid(uuid);
        if (d == null) {
            return BusinessResponse.error("DEVICE_NOT_FOUND", uuid);
        }
        Map<String, Object> r = new HashMap<>();
        r.put("encryptedAuthKey", d.encryptedAuthKey);
        r.put("random", d.random);
        return BusinessResponse.ok(r);
    }

    /** tuya.m.device.list.token: devices online under the token (or its characters 2 to 9). */
    static BusinessResponse listByToken(String token) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : Cloud.get().deviceTokens.entrySet()) {
            String t = e.getValue();
            DeviceBean bean = Cloud.get().getDevice(e.getKey());
            if (bean != null && (t.equals(token) || t.length() >= 10 && t.substring(2, 10).equals(token))) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", bean.devId);
                m.put("name", bean.name);
                m.put("isOnline", bean.isOnline);
                list.add(m);
            }
        }
        Map<String, Object> r = new HashMap<>();
        r.put("successDevices", list);
        return BusinessResponse.ok(r);
    }
}
