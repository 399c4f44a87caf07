/*
 * Checked exception carrying only a message, for Wi-Fi configuration failures.
 */
package unnamed;

public class WifiConfigException extends Exception {
    public WifiConfigException(String msg) {
        super(msg);
    }
}
