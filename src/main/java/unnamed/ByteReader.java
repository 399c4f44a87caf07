/*
 * Reads big-endian ints from byte arrays and converts hex text or UTF-8 strings into bytes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class ByteReader {
    /** Big-endian int of the 4 bytes at offset. */
    public static int readInt(byte[] b, int offset) {
        // Masking with 0xff stops sign extension. Example: 01 02 03 04 gives 0x01020304, and FF 00
        // 00 00 gives a negative int.
        return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    public static byte[] hexToBytes(String hex) {
        // Two characters per byte, so an odd-length string drops its last character; a non-hex
        // pair throws NumberFormatException.
        byte[] r = new byte[hex.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return r;
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
