package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The in-memory cloud behind the vendor-SDK stand-ins: state from stubs/standin/cloud.json (a test may {@link #load(String)} another), answers after delayMs on the main looper. */
public class Cloud {

    /** A device waiting to be paired: it joins when an activator of its mode runs with a good token and the router's credentials. */
    public static class Waiting {
        public String uuid;
        public String devId;
        public String name;
        public String iconUrl;
        public String productId;
        public String mode;
        public String code;
        public ProductBean productBean = new ProductBean();
    }

    private static Cloud instance;

    public final JSONObject json;
    public HomeBean home;
    public String routerSsid;
    public String routerPassword;
    public long delayMs;
    public final List<DeviceBean> devices = new ArrayList<>();
    public final List<GroupBean> groups = new ArrayList<>();
    public final List<Waiting> waiting = new ArrayList<>();
    public final List<SimBleDevice> bleDevices = new ArrayList<>();
    public final Map<String, String> deviceTokens = new HashMap<>();
    public final SimOta ota;
    private final Map<String, Long> tokens = new HashMap<>();

    public static synchronized Cloud get() {
        if (instance == null) {
            instance = new Cloud(readResource("standin/cloud.json"));
        }
        return instance;
    }

    public static synchronized void load(String json) {
        instance = new Cloud(json);
    }

    public static synchronized void reset() {
        instance = null;
    }

    private Cloud(String text) {
        json = JSON.parseObject(text);
        home = json.getObject("home", HomeBean.class);
        JSONObject router = json.getJSONObject("router");
        if (router != null) {
            routerSsid = router.getString("ssid");
            routerPassword = router.getString("password");
        }
        delayMs = json.getLongValue("delayMs");
        addAll(devices, json, "devices", DeviceBean.class);
        addAll(groups, json, "groups", GroupBean.class);
        addAll(waiting, json, "waiting", Waiting.class);
        addAll(bleDevices, json, "ble", SimBleDevice.class);
        ota = new SimOta(this, json.getJSONObject("ota"));
    }

    private static <T> void addAll(List<T> list, JSONObject json, String key, Class<T> clazz) {
        if (json.containsKey(key)) {
            list.addAll(json.getJSONArray(key).toJavaList(clazz));
        }
    }

    static String readResource(String name) {
        try (InputStream in = Cloud.class.getClassLoader().getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public void post(Runnable r) {
        postDelayed(r, delayMs);
    }

    public void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    public DeviceBean getDevice(String devId) {
        for (DeviceBean bean : devices) {
            if (bean.devId.equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    /** The simulated camera's entry under "cameras" (abilities, sdStatus, recordDays), or null. */
    public JSONObject getCamera(String devId) {
        return json.containsKey("cameras") ? json.getJSONObject("cameras").getJSONObject(devId) : null;
    }

    public GroupBean getGroup(long groupId) {
        for (GroupBean bean : groups) {
            if (bean.id == groupId) {
                return bean;
            }
        }
        return null;
    }

    public List<DeviceBean> getHomeDevices(long homeId) {
        return home != null && home.getHomeId() == homeId ? new ArrayList<>(devices) : new ArrayList<DeviceBean>();
    }

    /** A new pairing token for the home, or null when the home is unknown. */
    public String issueToken(long homeId) {
        if (home == null || home.getHomeId() != homeId) {
            return null;
        }
        String token = "tk" + homeId + "x" + (tokens.size() + 1);
        tokens.put(token, homeId);
        return token;
    }

    public boolean isTokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** The waiting device that joins an activator of this mode with these credentials (a wired or zigbee one needs none), or null. */
    public Waiting findJoining(String mode, String ssid, String password) {
        if (!"wn".equals(mode) && !"zigbee".equals(mode) && (routerSsid == null || !routerSsid.equals(ssid) || !routerPassword.equals(password))) {
            return null;
        }
        for (Waiting w : waiting) {
            if (mode.equals(w.mode)) {
                return w;
            }
        }
        return null;
    }

    /** Binds a waiting device to the home of the token; returns its new DeviceBean. */
    public DeviceBean bind(Waiting w) {
        waiting.remove(w);
        DeviceBean bean = new DeviceBean();
        bean.devId = w.devId;
        bean.uuid = w.uuid;
        bean.name = w.name;
        bean.iconUrl = w.iconUrl;
        bean.productId = w.productId;
        bean.productBean = w.productBean;
        bean.isOnline = true;
        devices.add(bean);
        return bean;
    }

    /** Answers a cloud API request from the state. */
    public BusinessResponse request(ApiParams params) {
        switch (params.getApiName()) {
            case "tuya.m.device.auth.key.get":
                return SimBleDevice.authKey((String) params.getPostData().get("uuid"));
            case "tuya.m.device.list.token":
                return SimBleDevice.listByToken((String) params.getPostData().get("token"));
            case "scene.entity.list":
            case "scene.enable":
            case "scene.execute":
                return CloudScenes.request(this, params);
            case "ota.info":
            case "ota.start":
            case "ota.cancel":
            case "ota.progress":
            case "ota.events":
            case "ota.ble.info":
            case "ota.ble.file":
                return ota.request(params);
            case "tuya.m.device.category.list":
            case "tuya.m.device.scan.list":
            case "tuya.m.product.info.get":
            case "tuya.m.app.help.url.get":
            case "tuya.m.device.gw.bind":
            case "tuya.m.device.zigbee.sub.bind":
                return CloudScan.request(this, params);
            case "tuya.m.device.code.info":
            case "tuya.m.device.code.bind":
                return CloudCode.request(this, params);
            default:
                return BusinessResponse.error("API_NOT_FOUND", params.getApiName());
        }
    }
}
