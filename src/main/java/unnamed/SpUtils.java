/*
 * Reads a string from the private "sp_utils" preferences, giving null when the key is absent.
 */
package unnamed;

import android.content.Context;

/**
 * The app's plain preferences.
 */
public class SpUtils {
    public static final String PREFS = "sp_utils";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
