/*
 * A checked exception for a failed QR encoding that keeps the underlying cause.
 */
package unnamed;

public class QrWriterException extends Exception {
    public QrWriterException(Throwable cause) {
        super(cause);
    }
}
