package unnamed;

/**
 * Posted when a pairing flow has ended; the config screens close on it.
 */
public class DeviceConfigFinishEvent {
}
