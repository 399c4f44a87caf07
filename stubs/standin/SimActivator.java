package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/** A pairing run ("ez", "ap", "wn", camera "qc" by the QR shown, gateway "zigbee"): a waiting device joins with an issued token (zigbee: online gateway) and the router's credentials. */
public class SimActivator implements ITuyaActivator, ITuyaCameraDevActivator {
    private static String shownQr;
    private final String mode;
    private final String gwId;
    private final Pairing<?, ?> pairing;
    private boolean running;

    public SimActivator(String mode, String gwId, Pairing<?, ?> pairing) {
        this.mode = mode;
        this.gwId = gwId;
        this.pairing = pairing;
    }

    @Override
    public void createQRCode() {
        JSONObject content = new JSONObject(true);
        content.put("s", pairing.ssid);
        content.put("p", pairing.password);
        content.put("t", pairing.token);
        final String qr = content.toJSONString();
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                shownQr = qr;
                ((ITuyaSmartCameraActivatorListener) pairing.listener).onQRCodeSuccess(qr);
            }
        });
    }

    @Override
    public void start() {
        running = true;
        final boolean camera = "qc".equals(mode);
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Cloud cloud = Cloud.get();
                if (!running || camera && shownQr == null) {
                    return;
                }
                JSONObject seen = camera ? JSONObject.parseObject(shownQr) : new JSONObject();
                String token = camera ? seen.getString("t") : pairing.token;
                DeviceBean gateway = cloud.getDevice(gwId);
                if (gwId == null ? !cloud.isTokenValid(token) : gateway == null || !gateway.getIsOnline()) {
                    running = false;
                    String code = gwId == null ? "TOKEN_INVALID" : "GATEWAY_OFFLINE";
                    String msg = gwId == null ? "token not issued by the cloud" : "gateway not online";
                    if (camera) {
                        ((ITuyaSmartCameraActivatorListener) pairing.listener).onError(code, msg);
                    } else {
                        ((ITuyaSmartActivatorListener) pairing.listener).onError(code, msg);
                    }
                    return;
                }
                final Cloud.Waiting w = camera ? cloud.findJoining(mode, seen.getString("s"), seen.getString("p"))
                        : cloud.findJoining(mode, pairing.ssid, pairing.password);
                // With no joining device the run stays quiet and, since no timeout is kept, the
                // listener never gets an error, unlike the vendor SDK, which reports one when its
                // timeout expires.
                if (w == null) {
                    return;
                }
                if (camera) {
                    running = false;
                    ((ITuyaSmartCameraActivatorListener) pairing.listener).onActiveSuccess(cloud.bind(w));
                    return;
                }
                final ITuyaSmartActivatorListener listener = (ITuyaSmartActivatorListener) pairing.listener;
                listener.onStep("device_find", w.uuid);
                cloud.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        final DeviceBean bean = cloud.bind(w);
                        bean.zigBeeSubDev = gwId != null;
                        listener.onStep("device_bind_success", bean);
                        cloud.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (running) {
                                    running = false;
                                    listener.onActiveSuccess(bean);
                                }
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        }, 1000);
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void onDestroy() {
        running = false;
    }
}
