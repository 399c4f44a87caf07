package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string values kept across screens (e.g. the chosen device type's JSON).
 */
public class SharedDataStore {

    private static SharedPreferences prefs() {
        // Uses the application context, so it works without an activity. apply() writes
        // asynchronously.
        return ServiceManager.getApplication().getSharedPreferences("shared_data_store", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Null when the key has no value.
        return prefs().getString(key, null);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
