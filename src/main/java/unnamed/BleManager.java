/*
 * Lazy singleton that holds one BluetoothClient built on the SDK application context. Both getters
 * are synchronized, so concurrent first calls still create only one manager and one client.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.sdk.TuyaSdk;

public class BleManager {
    private static BleManager instance;
    private BluetoothClient client;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(TuyaSdk.getApplication());
        }
        return client;
    }
}
