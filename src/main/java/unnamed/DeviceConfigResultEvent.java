/*
 * Immutable carrier of one device's configuration outcome: the scanned uuid, the resulting device
 * id and name, SUCCESS or FAILURE, and an error message. Every field is set once in the
 * constructor and is only read afterwards.
 */
package unnamed;

/**
 * Outcome of configuring the device with this uuid.
 */
public class DeviceConfigResultEvent {
    /**
     * There are only two outcomes, so any flow that is not a success is reported as FAILURE.
     */
    public enum Result {
        SUCCESS, FAILURE
    }

    private final String uuid;
    private final String deviceId;
    private final String deviceName;
    private final Result result;
    private final String errorMessage;

    public DeviceConfigResultEvent(String uuid, String deviceId, String deviceName, Result result, String errorMessage) {
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.result = result;
        this.errorMessage = errorMessage;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Result getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // The string shows every field except the device name.
        return "DeviceConfigResultEvent{uuid=" + uuid + ", deviceId=" + deviceId + ", result=" + result + ", error=" + errorMessage + "}";
    }
}
