package unnamed;

import android.content.Context;

import com.tuya.smart.ble.manager.BLEScanner;

/**
 * The app's BLE scanners by name; all names share the one BLEScanner.
 */
public class BleScanHelper {

    public static BLEScanner getScanner(Context context, String name) {
        // Every call returns the same BLEScanner whatever the arguments.
        return BLEScanner.getInstance();
    }

    public static void stop(BLEScanner scanner) {
        // A null scanner is ignored.
        if (scanner != null) {
            scanner.stopScan();
        }
    }
}
