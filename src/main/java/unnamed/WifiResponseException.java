/*
 * Checked exception carrying only a message, for Wi-Fi response failures.
 */
package unnamed;

public class WifiResponseException extends Exception {
    public WifiResponseException(String msg) {
        super(msg);
    }
}
