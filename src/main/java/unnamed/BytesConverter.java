package unnamed;

import java.nio.charset.StandardCharsets;

public class BytesConverter {
    public static String toAsciiString(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }

    public static int toInt(byte[] b, int offset) {
        return ByteReader.readInt(b, offset);
    }

    public static byte[] stringToBytes(String s) {
        return ByteReader.toBytes(s);
    }
}
