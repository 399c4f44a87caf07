package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The storage encoding of stored values: Base64 of the UTF-8 text.
 */
public class StringCodec {

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // NO_WRAP decoding. Invalid Base64 yields null, as does null input.
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
