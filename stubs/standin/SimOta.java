/*
 * Simulates the cloud's firmware endpoints per devId: ota.start runs the first firmware whose
 * upgradeStatus is 1 in timed steps on the cloud's delayed queue, the default case returns the
 * events logged from index since onward, and a generation counter turns cancelled or superseded
 * steps into no-ops.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cloud's firmware ("ota" of cloud.json, by devId): entries, upgrade behaviour (ok, fail, stall, nb, downloadFail), BLE files; upgrades step on the main looper with events 0 start, 1 progress, 2 fail, 3 done. */
public class SimOta {
    public static final long STEP_MS = 500;

    public static class Device {
        public String behaviour = "ok";
        public byte[] file;
        public List<UpgradeInfoBean> firmwares = new ArrayList<>();
        final List<JSONObject> events = new ArrayList<>();
        UpgradeInfoBean running;
        int progress;
        int generation;
    }

    private final Cloud cloud;
    public final Map<String, Device> devices = new HashMap<>();

    SimOta(Cloud cloud, JSONObject json) {
        this.cloud = cloud;
        if (json != null) {
            for (String devId : json.keySet()) {
                devices.put(devId, json.getObject(devId, Device.class));
            }
        }
    }

    public UpgradeInfoBean getFirmware(String devId, int type) {
        for (UpgradeInfoBean fw : device(devId).firmwares) {
            if (fw.getType() == type) {
                return fw;
            }
        }
        return null;
    }

    private Device device(String devId) {
        Device d = devices.get(devId);
        if (d == null) {
            d = new Device();
            devices.put(devId, d);
        }
        return d;
    }

    BusinessResponse request(ApiParams params) {
        Map<String, Object> data = params.getPostData();
        String url = (String) data.get("url");
        String devId = url != null ? url.split("/")[1] : (String) data.get("devId");
        if (cloud.getDevice(devId) == null) {
            return BusinessResponse.error("DEVICE_NOT_FOUND", "The device is not in the home");
        }
        Device d = device(devId);
        switch (params.getApiName()) {
            case "ota.info":
                return BusinessResponse.ok(d.firmwares);
            case "ota.ble.info":
                if (d.firmwares.isEmpty()) {
                    return BusinessResponse.error("NO_FIRMWARE", "No firmware for the device");
                }
                JSONObject offer = new JSONObject();
                offer.put("gw", d.firmwares.get(0));
                offer.put("url", "ota/" + devId + "/" + d.firmwares.get(0).getVersion() + ".bin");
                return BusinessResponse.ok(offer);
            case "ota.ble.file":
                if ("downloadFail".equals(d.behaviour) || d.file == null) {
                    return BusinessResponse.error("DOWNLOAD_FAILED", "The firmware file can't be had");
                }
                return BusinessResponse.ok(d.file);
            case "ota.start":
                UpgradeInfoBean fw = pending(d);
                if (d.running == null) {
                    if (fw == null) {
                        return BusinessResponse.error("OTA_NOT_READY", "No firmware to upgrade");
                    }
                    start(d, fw);
                }
                return BusinessResponse.ok(true);
            case "ota.cancel":
                if (d.running != null) {
                    d.running.upgradeStatus = 1;
                    d.running = null;
                    d.generation++;
                }
                return BusinessResponse.ok(true);
            case "ota.progress":
                JSONObject progress = new JSONObject();
                Integer type = (Integer) data.get("type");
                progress.put("progress", d.running != null && d.running.getType() == type ? d.progress : 0);
                return BusinessResponse.ok(progress);
            default:
                long since = (Long) data.get("since");
                JSONObject events = new JSONObject();
                events.put("seq", d.events.size());
                events.put("events", since < 0 ? new ArrayList<>() : new ArrayList<>(d.events.subList((int) since, d.events.size())));
                return BusinessResponse.ok(events);
        }
    }

    private UpgradeInfoBean pending(Device d) {
        for (UpgradeInfoBean fw : d.firmwares) {
            if (fw.getUpgradeStatus() == 1) {
                return fw;
            }
        }
        return null;
    }

    private void start(Device d, UpgradeInfoBean fw) {
        d.running = fw;
        d.progress = 0;
        fw.upgradeStatus = "nb".equals(d.behaviour) ? 5 : 2;
        event(d, fw, 0, null);
        schedule(d);
    }

    private void schedule(final Device d) {
        final int generation = ++d.generation;
        cloud.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation == d.generation) {
                    step(d);
                }
            }
        }, "nb".equals(d.behaviour) ? STEP_MS * 6 : STEP_MS);
    }

    private void step(Device d) {
        UpgradeInfoBean fw = d.running;
        if (fw.getUpgradeStatus() == 5) {
            fw.upgradeStatus = 2;
            event(d, fw, 0, null);
            schedule(d);
            return;
        }
        // Progress moves in fixed steps of 25 every STEP_MS, so an ok upgrade ends after four
        // steps (25, 50, 75, 100). For nb, each step waits six times as long, the start event is
        // sent again, and progress then jumps to 100. A fail upgrade fails at 50, and a stall
        // upgrade stops at 50.
        d.progress = "nb".equals(d.behaviour) ? 100 : d.progress + 25;
        if ("fail".equals(d.behaviour) && d.progress >= 50) {
            fw.upgradeStatus = 1;
            d.running = null;
            JSONObject e = event(d, fw, 2, null);
            e.put("errorCode", "OTA_FAILED");
            e.put("errorMsg", "The device could not install the firmware");
            return;
        }
        event(d, fw, 1, d.progress);
        if (d.progress < 100) {
            if (!"stall".equals(d.behaviour) || d.progress < 50) {
                schedule(d);
            }
            return;
        }
        fw.currentVersion = fw.version;
        fw.upgradeStatus = 0;
        d.running = null;
        event(d, fw, 3, null);
        UpgradeInfoBean next = pending(d);
        if (next != null) {
            start(d, next);
        }
    }

    private JSONObject event(Device d, UpgradeInfoBean fw, int event, Integer progress) {
        JSONObject e = new JSONObject();
        e.put("event", event);
        e.put("type", fw.getType());
        e.put("progress", progress);
        d.events.add(e);
        return e;
    }
}
