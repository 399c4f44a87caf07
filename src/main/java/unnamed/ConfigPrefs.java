package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters of the pairing flows (e.g. EZ failures), kept across runs.
 */
public class ConfigPrefs {

    private static SharedPreferences prefs() {
        return ServiceManager.getApplication().getSharedPreferences("config_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A key never written reads as 0, so every counter starts from zero.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply() writes to disk in the background, but the new value reads back at once.
        prefs().edit().putInt(key, value).apply();
    }
}
