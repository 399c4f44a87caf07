package unnamed;

import com.tuya.smart.bluetooth.connect.IConnectController;

/**
 * Makes the connect controller for a device.
 */
public class ControllerFactory {
    /** BleWifiConfigController is the one controller, for every device type. */
    public static IConnectController create(int deviceType) {
        // A new controller on every call, so none is shared between devices.
        return new BleWifiConfigController();
    }
}
