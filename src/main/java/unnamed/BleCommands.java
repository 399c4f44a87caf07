/*
 * Builds byte frames for BLE commands: three-byte pairing start and stop frames, and two-byte
 * parameter and status frames.
 */
package unnamed;

public class BleCommands {
    public static byte[] getPairingStartCode() {
        return new byte[]{0X00, 0X54, 0X59};
    }

    public static byte[] getPairingStopCode() {
        return new byte[]{0X09, 0X54, 0X59};
    }

    public static byte[] getParamCommand(int code) {
        return new byte[]{0X06, (byte) code};

    }

    public static byte[] getStatusCommand(int status) {
        return new byte[]{0X08, (byte) status};
    }
}
