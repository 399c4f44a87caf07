package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the vendor SDK's Handler with a callback. */
public class SafeHandler extends Handler {
    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
