package unnamed;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ble.bean.BLEDpResponseBean;

/**
 * Holds the last data point report of the device registered to a controller.
 */
public class DpResponseReceiver {
    private final SafeHandler handler;
    private String address;
    private String devId;
    private BLEDpResponseBean lastResponse;

    public DpResponseReceiver(SafeHandler handler) {
        this.handler = handler;
    }

    public void register(String address, String devId) {
        this.address = address;
        this.devId = devId;
    }

    public BLEDpResponseBean getLastResponse() {
        return lastResponse;
    }
}
