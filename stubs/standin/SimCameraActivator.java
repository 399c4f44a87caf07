package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A simulated QR pairing: createQRCode answers the QR content (router ssid, password, token) and
 * puts it on the phone's screen; start lets the waiting camera ("qc" mode) scan the screen a second
 * later: it joins and is bound when the token was issued by the cloud and the credentials are the
 * router's; with wrong credentials nothing is reported.
 */
public class SimCameraActivator implements ITuyaCameraDevActivator {
    /** The QR content last shown on the phone's screen, which the camera scans. */
    public static String shownQr;
    private final String ssid;
    private final String password;
    private final String token;
    private final ITuyaSmartCameraActivatorListener listener;
    private boolean running;

    public SimCameraActivator(String ssid, String password, String token, ITuyaSmartCameraActivatorListener listener) {
        this.ssid = ssid;
        this.password = password;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void createQRCode() {
        JSONObject content = new JSONObject(true);
        content.put("s", ssid);
        content.put("p", password);
        content.put("t", token);
        final String qr = content.toJSONString();
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                shownQr = qr;
                listener.onQRCodeSuccess(qr);
            }
        });
    }

    @Override
    public void start() {
        running = true;
        final Cloud cloud = Cloud.get();
        cloud.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!running || shownQr == null) {
                    return;
                }
                JSONObject scanned = JSONObject.parseObject(shownQr);
                if (!cloud.isTokenValid(scanned.getString("t"))) {
                    running = false;
                    listener.onError("TOKEN_INVALID", "token not issued by the cloud");
                    return;
                }
                Cloud.Waiting w = cloud.findJoining("qc", scanned.getString("s"), scanned.getString("p"));
                if (w != null) {
                    running = false;
                    DeviceBean bean = cloud.bind(w);
                    listener.onActiveSuccess(bean);
                }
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
