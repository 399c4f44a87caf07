package unnamed;

public class UuidParser {
    /** A 20-character hex uuid packs into 10 bytes; any other text is sent as its bytes. */
    public static byte[] parse(String uuid) {
        // Any text that is all hex takes the hex path, whatever its length.
        return uuid.matches("[0-9a-fA-F]+") ? ByteReader.hexToBytes(uuid) : ByteReader.toBytes(uuid);
    }
}
