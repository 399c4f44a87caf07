/*
 * GATT service and characteristic UUIDs for the device link. Writes go through the same service as
 * notifications, but each uses its own characteristic.
 */
package unnamed;

import java.util.UUID;

public class BleUuids {
    public static final UUID NOTIFY_SERVICE_UUID = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTER_UUID = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_SERVICE_UUID = NOTIFY_SERVICE_UUID;
    public static final UUID WRITE_CHARACTER_UUID = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
}
