package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether each device's last BLE configuration succeeded.
 */
public class DeviceConfigState {
    /**
     * Static, so it lasts until the process ends; a later result for a device overwrites its
     * earlier one.
     */
    private static final Map<String, Boolean> CONFIGURED = new HashMap<>();

    public static void setConfigured(String devId, boolean configured) {
        CONFIGURED.put(devId, configured);
    }
}
