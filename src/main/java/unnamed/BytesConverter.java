/*
 * Decodes bytes as US-ASCII; any byte outside 0–127 becomes the replacement character.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class BytesConverter {
    public static String toAsciiString(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }
}
