/*
 * Writes verbose log lines tagged "tyble_" plus the device address, so each device's lines share
 * one tag.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

public enum BleLog {
    INSTANCE;

    public void log(String address, String msg) {
        L.v("tyble_" + address, msg);
    }
}
