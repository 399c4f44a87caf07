/*
 * Drives one pairing run on the bind page. startConfig reads the SSID, password and token from the
 * fragment arguments and schedules a one-second progress tick and a 120-second timeout on
 * mHandler, then calls the onStart hook. The found, bind and bound callbacks advance the step
 * view, and onDeviceBound cancels both timers. stopConfig sets the stopped flag, which halts the
 * tick and turns the timeout into a no-op. Subclasses supply the hooks left empty here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The bind page's pairing run: reads the Wi-Fi and token arguments, counts the progress up each
 * second and reports the steps; a run neither bound nor stopped after CONFIG_TIME_SEC is stopped
 * and timed out.
 */
public class BindDevicePresenter extends BasePresenter {
    /**
     * Seconds until timeout; the progress percentage is also computed against this value.
     */
    public static final int CONFIG_TIME_SEC = 120;

    protected Activity activity;
    protected Context context;
    protected Fragment fragment;
    protected IBindDeviceView view;
    protected String ssid;
    protected String password;
    protected String token;
    protected boolean stopped;
    protected boolean retried;
    private int seconds;

    public BindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act);
        this.activity = act;
        this.context = act;
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * The fragment must have arguments; a missing bundle fails on the first read.
     */
    public void startConfig() {
        Bundle args = fragment.getArguments();
        ssid = args.getString("INTENT_CONFIG_DEV_SSID");
        password = args.getString("INTENT_CONFIG_DEV_PASSWORD");
        token = args.getString("INTENT_CONFIG_DEV_TOKEN");
        seconds = 0;
        // Drops any tick or timeout left from an earlier run, so a restart does not count twice.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(tick, 1000);
        mHandler.postDelayed(timeout, CONFIG_TIME_SEC * 1000L);
        onStart();
    }

    public void onStart() {
    }

    public void onBackPressed() {
    }

    public void onExit() {
    }

    protected void onBindSuccess() {
    }

    protected void onBindError(String deviceList, String errorCode) {
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            seconds++;
            // Integer percent. For example, 60 s gives 60*100/120 = 50.
            view.showProgress(seconds * 100 / CONFIG_TIME_SEC);
            // Stops rescheduling once seconds reaches 119, so the bar ends at 119*100/120 = 99 and
            // the timeout handles the rest.
            if (seconds < CONFIG_TIME_SEC - 1) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A run already stopped (by error or the caller) does not time out; otherwise it is
            // stopped before the hook runs.
            if (!stopped) {
                stopConfig();
                onConfigTimeout();
            }
        }
    };

    public void stopConfig() {
        stopped = true;
    }

    protected void onDeviceFound(String devId) {
        view.showStep(1);
    }

    protected void onBindSuccess(String devId) {
        view.showStep(2);
    }

    protected void onDeviceBound(String devId) {
        // Removes both timers, so a bound device never reaches onConfigTimeout.
        mHandler.removeCallbacks(tick);
        mHandler.removeCallbacks(timeout);
        view.showStep(3);
        view.showSuccessView();
    }

    protected void onConfigError(String errorCode, String errorMsg) {
    }

    protected void onConfigTimeout() {
    }

    protected void showError(String msg) {
        // Stops first, so the pending timeout does nothing while the dialog is up; confirming
        // finishes the activity.
        stopConfig();
        FamilyDialogUtils.showConfirmDialog(activity, msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                activity.finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }
}
