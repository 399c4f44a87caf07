/*
 * Process-wide holder of the current pairing result. getInstance lazily creates one shared
 * instance, the flows store either the bound device or an error code and message, and clear resets
 * all three fields so the next flow starts empty.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The result of the running pairing flow: the bound device, or the last error.
 */
public class ConfigState {
    protected static ConfigState instance;

    private DeviceBean device;
    private String errorCode;
    private String errorMsg;

    public synchronized static ConfigState getInstance() {
        if (instance == null) {
            instance = new ConfigState();
        }
        return instance;
    }

    public void setError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * Both device getters return null while no device is set, for example after clear.
     */
    public String getDeviceName() {
        return device == null ? null : device.getName();
    }

    public String getDeviceIconUrl() {
        return device == null ? null : device.getIconUrl();
    }

    public void clear() {
        device = null;
        errorCode = null;
        errorMsg = null;
    }
}
