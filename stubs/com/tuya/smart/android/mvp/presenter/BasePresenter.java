package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/** Stand-in for the vendor SDK's MVP presenter base: a main-looper handler that dispatches to handleMessage. */
public class BasePresenter implements Handler.Callback {
    protected Context mContext;
    protected SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
        mContext = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
