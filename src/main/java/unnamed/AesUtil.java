/*
 * AES in CBC mode with PKCS5 padding, on raw bytes or on strings. The string forms run the key and
 * plain text through ByteReader.toBytes, use an IV of sixteen zero bytes, Base64-encode the cipher
 * text, and return null on any failure instead of throwing. localKey makes a random key once per
 * install and keeps it in private preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        // A new Cipher for every call, so no cipher state is shared between calls.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init throws.
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static String encrypt(String text, String key) {
        try {
            // NO_WRAP gives one line with no line breaks; decrypt decodes with the same flag.
            return Base64.encodeToString(encrypt(ByteReader.toBytes(key), new byte[16], ByteReader.toBytes(text)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a bad key length, gives null.
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            // Decrypted bytes are read as UTF-8; bad Base64, a wrong key or a padding error all
            // end in null.
            return new String(decrypt(ByteReader.toBytes(key), new byte[16], Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** This install's own random key (AES-256 as 32 hex characters), made at first use and kept private. */
    public static String localKey(Context context) {
        // MODE_PRIVATE preferences; the key lasts until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences("aes_local_key", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            // 16 bytes from SecureRandom, stored as HexUtils' hex string.
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            key = HexUtils.toHexString(random);
            // apply writes in the background, and the new key is returned right away.
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }
}
