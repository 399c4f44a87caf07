/*
 * A process-wide singleton that reports one upgrade outcome per started upgrade to the statistics
 * service. The presenter stamps a start time when an upgrade begins. recordEvent then fills a map
 * with the device id, product id, timeout limit and elapsed seconds, picks an event id from the
 * status, sends the event and clears the start time. A second outcome for the same start is
 * therefore dropped.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class OtaLogRecorder {
    private static volatile OtaLogRecorder instance;
    private StatService statService;

    /**
     * The value 0 means no upgrade start is recorded, and recordEvent logs nothing while it holds
     * 0.
     */
    private long startTime = 0L;

    public static OtaLogRecorder getInstance() {
        // Double-checked locking on a volatile field, so no thread sees a partly built instance.
        if (instance == null) {
            synchronized (OtaLogRecorder.class) {
                if (instance == null) {
                    instance = new OtaLogRecorder();
                }
            }
        }
        return instance;
    }

    private OtaLogRecorder() {
        // The service is looked up only once. If findService returns null, recordEvent still
        // clears the start time but sends nothing.
        statService = (StatService) ServiceManager.getInstance().findService(StatService.class.getName());
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void reset() {
        startTime = 0L;
    }

    public void recordEvent(int status, int timeoutLimit, String devId) {
        if (startTime == 0) {
            L.d("OTALogRecorder", "OTAStartTime =0 cannot record log");
            return;
        }

        L.d("OTALogRecorder", "handle ota log:" + status);
        String eventId = "";
        Map<String, String> map = new HashMap<>();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // If the device is not in the SDK cache, the event is still sent, but with an empty map.
        if (bean != null) {
            map.put("devid", bean.getDevId());
            map.put("pid", bean.getProductBean().getId());
            map.put("upgradeTimeLimit", timeoutLimit + "");
            long duration = System.currentTimeMillis() - startTime;
            // Elapsed time is in whole seconds, truncated: 12,900 ms elapsed gives "12".
            map.put("duration", (int) (duration / 1000) + "");
        }
        // Only statuses 2, 3 and 16 map to an event id; the presenter passes these on success,
        // failure and timeout.
        switch (status) {
            case 2:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 3:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 16:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
        }
        if (statService != null) {
            statService.event(eventId, map);
        }
        // The start time is cleared whether or not the event was sent.
        reset();
    }
}
