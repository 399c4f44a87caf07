package unnamed;

public class HexStringUtils {
    public static byte[] hexToBytes(String hex) {
        return ByteReader.hexToBytes(hex);
    }
}
