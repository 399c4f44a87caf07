/*
 * Byte array helpers for building packets. They slice a range, join two arrays, and join a list in
 * order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class ByteArrayUtils {
    /** length bytes of src from offset. */
    public static byte[] copyOfRange(byte[] src, int offset, int length) {
        // Zero-pads when offset+length runs past src; throws when offset is past the end or length
        // is negative.
        return Arrays.copyOfRange(src, offset, offset + length);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // The copy is sized for both arrays, so b is placed after a's bytes. Example: {1,2} and
        // {3} give {1,2,3}.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static byte[] concatAll(List<byte[]> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : list) {
            // Joins in list order; an empty list gives an empty array.
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
