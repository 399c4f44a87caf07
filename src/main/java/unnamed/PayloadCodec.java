package unnamed;

/**
 * Decodes a device payload: AES-CBC with the key and a zero IV when a key is given, else as it is.
 */
public class PayloadCodec {
    public static String decode(byte[] data, byte[] key, boolean toHex) {
        try {
            // A null or empty key skips decryption. Any failure, including decryption, returns
            // null.
            byte[] plain = key == null || key.length == 0 ? data : AesUtil.decrypt(key, new byte[16], data);
            return toHex ? HexUtils.toHexString(plain) : new String(plain);
        } catch (Exception e) {
            return null;
        }
    }
}
