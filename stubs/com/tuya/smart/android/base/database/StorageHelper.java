package com.tuya.smart.android.base.database;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

/** Stand-in for the vendor SDK's key-value storage: the application's shared preferences. */
public class StorageHelper {
    public static void setStringValue(String key, String value) {
        TuyaSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
