/*
 * Thin layer over BleConnectFacade for BLE pairing in the current home. A BLE-only start passes an
 * empty parameter map, and a BLE Wi-Fi start passes ssid, password and token under those keys.
 * Stopping and the 5G flag are keyed by the uuid alone.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts and stops the BLE configuration of a scanned device (by its uuid) in the current home.
 */
public class DeviceConfigUtils {

    public static void startBleConfig(String uuid) {
        BleConnectFacade.INSTANCE.configTuyaBleDevice(homeId(), uuid, new HashMap<String, Object>());
    }

    public static void startBleWifiConfig(String uuid, String ssid, String password, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("ssid", ssid);
        params.put("password", password);
        params.put("token", token);
        BleConnectFacade.INSTANCE.configTuyaBleDevice(homeId(), uuid, params);
    }

    public static void stopConfig(String uuid) {
        BleConnectFacade.INSTANCE.configCancel(uuid);
    }

    public static int isSupport5G(String uuid) {
        return BleConnectFacade.INSTANCE.getConfigFlag(uuid);
    }

    /**
     * Looks up the family service on every call, so each start uses whichever home is current at
     * that moment.
     */
    private static long homeId() {
        return ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
    }
}
