package com.tuya.smart.android.common.utils;

import java.util.TimeZone;

/** Stand-in for the vendor SDK's common helpers: the device's time zone id. */
public class TyCommonUtil {
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
