/*
 * Drives BLE-assisted Wi-Fi configuration screens from event-bus events. startWifiChoose shows the
 * chooser. A type-8 ConfigEvent stores ssid and password and swaps in the progress fragment. A
 * DeviceConfigResultEvent for this uuid then shows either the success fragment or a failure
 * dialog, and on success the stored ssid and password are used to save the password. dialogShowing
 * keeps at most one failure dialog open; release unregisters from the bus and dismisses a dialog
 * that is still showing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.activity.BleWifiChooseFragment;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

public class WifiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {

    /**
     * Used for strings, dialogs, finishing, starting the help browser and deriving the local
     * encryption key.
     */
    private Activity activity;
    private IWifiContract.View view;
    private String uuid;
    private String deviceId;
    private String deviceName;
    /**
     * Last failure dialog shown, kept so release can dismiss it.
     */
    private Dialog dialog;
    /**
     * Set while a failure dialog is up. Cleared by either dialog button or by a new token event.
     */
    private boolean dialogShowing = false;
    private boolean support5G;
    /**
     * Captured from the most recent token event and null before one arrives. A success result that
     * comes first therefore saves no password.
     */
    private String ssid;
    private String password;

    public WifiConfigPresenter(Activity activity, IWifiContract.View view, String uuid, boolean support5G) {
        this.activity = activity;
        this.view = view;
        this.uuid = uuid;
        this.support5G = support5G;
        this.view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void startWifiChoose() {
        Bundle bundle = new Bundle();
        BleWifiChooseFragment chooseFragment = new BleWifiChooseFragment();
        // support5G comes straight from the constructor, not from a lookup as in the free-Wi-Fi
        // presenter.
        bundle.putBoolean("key_support_5G", support5G);
        chooseFragment.setArguments(bundle);
        // This is written after setArguments, so the fragment only sees it if the same bundle
        // instance is kept.
        bundle.putInt("config_type", ConfigKind.EZ.getType());
        view.initFragment(chooseFragment);
    }

    @Override

    public void release() {
        TuyaSdk.getEventBus().unregister(this);
        // Only a dialog that is still showing is dismissed; dialogShowing is not reset here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // 8: the gateway token has been received
        if (event.getType() != 8) {
            return;
        }
        //config device, intent params.
        Bundle bundle = event.getBundle();
        if (bundle != null) {
            Bundle args = new Bundle();
            // Kept in fields because the success branch of onEvent reads them to save the
            // password.
            ssid = bundle.getString("extra_key_ssid");
            password = bundle.getString("extra_key_pwd");
            args.putString("INTENT_CONFIG_DEV_SSID", ssid);
            args.putString("INTENT_CONFIG_DEV_PASSWORD", password);
            args.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
            args.putString("key_device_uuid", uuid);
            // Cleared so that a failure after a fresh token event can show a dialog even if an
            // earlier one was closed without a button.
            dialogShowing = false;
            WifiConfigProgressFragment configProgressFragment = new WifiConfigProgressFragment();
            configProgressFragment.setArguments(args);
            view.replaceFragment(configProgressFragment);
        }
    }

    @Override
    public void onEvent(DeviceConfigResultEvent event) {
        L.e("WiFiConfigPresenter", "onEvent: " + event);
        // Results for any other device are ignored.
        if (!TextUtils.equals(uuid, event.getUuid())) {
            return;
        }
        deviceId = event.getDeviceId();
        deviceName = event.getDeviceName();
        uuid = event.getUuid();
        if (event.getResult() == DeviceConfigResultEvent.Result.SUCCESS) {
            //config succ
            Bundle args = new Bundle();
            // Device id, name and uuid are handed to the success fragment through its arguments.
            args.putString("key_deviceId", deviceId);
            args.putString("key_deviceName", deviceName);
            args.putString("key_uuid", uuid);

            // The password is saved per network, under the prefix plus the ssid, only when both
            // values are non-empty, encrypted with this install's own key. An open network with no
            // password is never stored.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ssid)) {
                String passwordKeyPrefix = "TY_WIFI_PASSWD";
                // For example, ssid "Home" is stored under the key "TY_WIFI_PASSWDHome", so a
                // second device on the same network overwrites the same entry.
                StorageHelper.setStringValue(passwordKeyPrefix + ssid, AesUtil.encrypt(password, AesUtil.localKey(activity)));
            }
            WifiDeviceSuccessFragment deviceSuccessFragment = new WifiDeviceSuccessFragment();
            deviceSuccessFragment.setArguments(args);
            view.replaceFragment(deviceSuccessFragment);
        } else {
            // Failure keeps the activity open until the user picks a dialog button.
            showFailureDialog(event.getErrorMessage());
        }
    }

    private void showFailureDialog(String msg) {
        // Further failure events while a dialog is up are dropped, along with their messages.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        dialog = FamilyDialogUtils.showBooleanConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_ez_status_failed_android),
                activity.getString(R.string.ty_ez_status_failed_know),
                activity.getString(R.string.ty_ez_help),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm clears the flag and closes the whole flow by finishing the
                        // activity.
                        dialogShowing = false;
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The help button clears the flag before the help URL is fetched, so a
                        // later failure can show a new dialog; it returns false, unlike confirm.
                        dialogShowing = false;
                        openHelpPage();
                        return false;
                    }
                }
        );
    }

    private void openHelpPage() {
        // Both callbacks dismiss this loading dialog before acting, so it is gone on success and
        // on error.
        ProgressDialogUtils.showLoading(activity);
        // The help URL is looked up by biz code "faq" and key "mesh4". On error the user only sees
        // a toast with the error text.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressDialogUtils.dismissLoading();
                openBrowser(url);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show(activity, error);
            }
        });
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // These extras configure BrowserActivity: no login, refresh and toolbar on, the help
        // string as title, and the looked-up url to load.
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }
}
