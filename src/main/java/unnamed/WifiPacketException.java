/*
 * Checked exception carrying only a message, for Wi-Fi packet failures.
 */
package unnamed;

public class WifiPacketException extends Exception {
    public WifiPacketException(String msg) {
        super(msg);
    }

}
