package standin;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A simulated pairing broadcast: a waiting device of the same mode joins when the token was issued
 * by the cloud and the ssid and password are the router's; it is found, bound and reported one
 * second apart. With a wrong password no device joins and nothing is reported.
 */
public class SimActivator implements ITuyaActivator {
    private final String mode;
    private final String ssid;
    private final String password;
    private final String token;
    private final ITuyaSmartActivatorListener listener;
    private boolean running;

    public SimActivator(String mode, String ssid, String password, String token, int timeOutSec,
                        ITuyaSmartActivatorListener listener) {
        this.mode = mode;
        this.ssid = ssid;
        this.password = password;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void start() {
        running = true;
        Cloud.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                final Cloud cloud = Cloud.get();
                if (!cloud.isTokenValid(token)) {
                    running = false;
                    listener.onError("TOKEN_INVALID", "token not issued by the cloud");
                    return;
                }
                final Cloud.Waiting w = cloud.findJoining(mode, ssid, password);
                if (w == null) {
                    return;
                }
                listener.onStep("device_find", w.uuid);
                cloud.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        final DeviceBean bean = cloud.bind(w);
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
