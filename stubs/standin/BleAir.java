package standin;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

import java.util.ArrayList;
import java.util.List;

/** The simulated Bluetooth radio: the adapter's on/off state and the cloud's BLE devices ("ble" of cloud.json) in range while it is on. */
public class BleAir {
    private static final BleAir INSTANCE = new BleAir();
    public final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private boolean enabled = true;

    public static BleAir get() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (BluetoothStateListener l : new ArrayList<>(stateListeners)) {
            l.onBluetoothStateChanged(enabled);
        }
    }

    public SimBleDevice find(String mac) {
        if (enabled) {
            for (SimBleDevice d : Cloud.get().bleDevices) {
                if (d.address.equals(mac)) {
                    return d;
                }
            }
        }
        return null;
    }

    public SimBleDevice findByUuid(String uuid) {
        for (SimBleDevice d : Cloud.get().bleDevices) {
            if (d.uuid.equals(uuid)) {
                return d;
            }
        }
        return null;
    }

    public List<SimBleDevice> advertising() {
        List<SimBleDevice> list = new ArrayList<>();
        for (SimBleDevice d : enabled ? Cloud.get().bleDevices : new ArrayList<SimBleDevice>()) {
            if (!d.isConnected()) {
                list.add(d);
            }
        }
        return list;
    }
}
