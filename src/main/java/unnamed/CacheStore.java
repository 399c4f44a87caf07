/*
 * String key/value cache in the app's private "ble_cache" shared preferences. saveV uses apply, so
 * the write goes to disk in the background, and getV returns def for a missing key.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public enum CacheStore {
    INSTANCE;

    public void saveV(String key, String value) {
        TuyaSdk.getApplication().getSharedPreferences("ble_cache", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getV(String key, String def) {
        return TuyaSdk.getApplication().getSharedPreferences("ble_cache", Context.MODE_PRIVATE).getString(key, def);
    }
}
