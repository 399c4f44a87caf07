/*
 * Immutable notice that one device's link changed: its id, and whether it is now online (true) or
 * offline (false).
 */
package unnamed;

/**
 * A device's link went online or offline.
 */
public class DeviceLinkEvent {
    private final String devId;
    private final boolean online;

    public DeviceLinkEvent(String devId, boolean online) {
        this.devId = devId;
        this.online = online;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isOnline() {
        return online;
    }
}
