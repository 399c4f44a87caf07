/*
 * Reports BLE configuration outcomes to BleConfigNotifier under two stage names: success carries
 * the device id and uuid, and failure carries the uuid and error code. A failure that arrives
 * without a ConfigErrorBean gets one built from the code, message and device name.
 */
package unnamed;

import com.tuya.smart.ble.api.ConfigErrorBean;

/**
 * Tells the app a BLE configuration's outcome, through BleConfigNotifier.
 */
public class ConfigReporter {
    public static final String STAGE_SUCCESS = "config_success";
    public static final String STAGE_FAIL = "config_fail";
    private final BleConfigNotifier notifier = new BleConfigNotifier();

    public void sendConfigStatus(String devId, String uuid, String devName, ConfigErrorBean bean) {
        // Success is sent with an empty error code, and the devName argument is not passed on.
        notifier.sendConfigStatusWithId(STAGE_SUCCESS, devId, uuid, "", bean);
    }

    public void sendConfigStatusWithId(String uuid, String errorCode, String devName, String errorMsg, ConfigErrorBean bean) {
        if (bean == null) {
            bean = new ConfigErrorBean();
            bean.errorCode = errorCode;
            bean.errorMsg = errorMsg;
            bean.name = devName;
        }
        notifier.sendConfigStatusWithId(STAGE_FAIL, "", uuid, errorCode, bean);
    }
}
