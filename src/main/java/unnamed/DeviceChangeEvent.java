package unnamed;

/**
 * A device was removed (type 1) or its info changed (type 2).
 */
public class DeviceChangeEvent {
    private final String devId;
    private final int type;

    /**
     * type is 1 for removed and 2 for info changed.
     */
    public DeviceChangeEvent(String devId, int type) {
        this.devId = devId;
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }
}
