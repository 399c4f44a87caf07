package standin;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A simulated gateway search for sub-devices: a waiting "zigbee" device joins the gateway when the
 * gateway is bound and online; it is found, bound as the gateway's child and reported one second
 * apart. An unknown or offline gateway answers an error.
 */
public class SimSubActivator implements ITuyaActivator {
    private final String gwId;
    private final ITuyaSmartActivatorListener listener;
    private boolean running;

    public SimSubActivator(String gwId, ITuyaSmartActivatorListener listener) {
        this.gwId = gwId;
        this.listener = listener;
    }

    @Override
    public void start() {
        running = true;
        final Cloud cloud = Cloud.get();
        cloud.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                DeviceBean gateway = cloud.getDevice(gwId);
                if (gateway == null || !gateway.getIsOnline()) {
                    running = false;
                    listener.onError("GATEWAY_OFFLINE", "gateway not online");
                    return;
                }
                for (final Cloud.Waiting w : cloud.waiting) {
                    if ("zigbee".equals(w.mode)) {
                        listener.onStep("device_find", w.uuid);
                        cloud.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!running) {
                                    return;
                                }
                                final DeviceBean bean = cloud.bind(w);
                                bean.zigBeeSubDev = true;
                                bean.parentId = gwId;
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
                        return;
                    }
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
