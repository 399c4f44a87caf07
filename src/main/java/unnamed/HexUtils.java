/*
 * Turns bytes into lowercase hex text, two digits per byte; null gives "".
 */
package unnamed;

public class HexUtils {
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking makes a negative byte such as -1 print as ff.
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
