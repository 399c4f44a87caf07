package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing with the platform's MessageDigest.
 */
public class DigestUtils {
    /** MD5: 16 bytes, the size of an AES-128 key. */
    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so reaching this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
