/*
 * Drives the camera configuration pages inside one host view: it starts on the Wi-Fi choose page
 * and then switches pages on the ConfigEvent types delivered to onEventMainThread. The route
 * numbers used by CameraQrPresenter and CameraBindPresenter are the values switched on here: 12
 * for the bind page, 13 for success, 14 for failure and 15 for retry. Credentials travel between
 * pages in Bundles, renamed from extra_key_* to INTENT_CONFIG_DEV_* keys where needed, and a
 * QcDeviceStatusModel supplies the help URLs. Success and failure also set the ActivatorTracker
 * status, to 1 and 2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConfigFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConnectHelpFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraWifiChooseFragment;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class CameraConfigPresenter extends BaseConfigPresenter {

    public CameraConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }


    @Override
    public void onStart() {
        showWifiChooseFragment();
    }

    public void showWifiChooseFragment() {
        CameraWifiChooseFragment wifiFragment = new CameraWifiChooseFragment();
        view.addFragmentWithDefaultAnimation(wifiFragment);
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new QcDeviceStatusModel(context);
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // Base handling runs first for every event; the switch below only adds the camera pages.
        super.onEventMainThread(event);
        int type = event.getType();
        switch (type) {
            case 18:
                showConfigFragment(event.getBundle());
                break;
            case 11:
                showConnectHelp(event.getBundle());
                break;
            case 12:
                goToBindPage(event.getBundle());
                break;
            case 13:
                showBindSuccess();
                break;
            case 14:
                showConfigFailure();
                break;
            case 15:
                showRetry();
                break;
            // Other types get only the base handling.
            default:
                break;
        }
    }

    protected void showBindSuccess() {
        CameraBindDeviceSuccessFragment successFragment = new CameraBindDeviceSuccessFragment();
        view.addFragmentWithDefaultAnimation(successFragment);
        ActivatorTracker.getInstance().setStatus(1);
    }

    /**
     * Events from CameraQrPresenter.goToNextStep carry the credentials under extra_key_ssid,
     * extra_key_pwd and extra_key_token. They are copied under the INTENT_CONFIG_DEV_* keys used
     * by the other pages here.
     */
    private void goToBindPage(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));

        startBind(newBundle);
    }

    private void startBind(Bundle bundle) {
        // The bind page replaces all earlier pages rather than stacking on them.
        view.clearFragments();
        CameraBindDeviceFragment bindFragment = new CameraBindDeviceFragment();
        addFragment(bindFragment, bundle);

        ActivatorTracker activatorTracker = ActivatorTracker.getInstance();
        Map<String, Object> trackData = new HashMap<>();
        trackData.put("config_type", "qc");
        // Tagged with config_type qc. When the tracker is not enabled, the same data goes through
        // the overload that takes an extra identifier string.
        if (activatorTracker.isEnabled()) {
            activatorTracker.track(trackData);
        } else {
            activatorTracker.track(trackData, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void showConfigFailure() {
        // Confirm finishes the activity and returns true. Cancel opens the AP and EZ help URLs of
        // the device-type bean and returns false.
        dialog = FamilyDialogUtils.showCustomViewDialog((Activity) context
                , context.getString(R.string.config_failure_title)
                , ""
                , LayoutInflater.from(context).inflate(R.layout.config_failure_tips_layout, null)
                , context.getString(R.string.ty_share_details)
                , context.getString(R.string.config_failure_try_again)
                , new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        view.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        openHelpPage(statusModel.getDeviceTypeConfigBean().getApHelpUrl(),
                                statusModel.getDeviceTypeConfigBean().getEzHelpUrl());
                        return false;
                    }
                });
        ActivatorTracker.getInstance().setStatus(2);
    }

    /**
     * Copies the three credentials under the same keys and adds helpUrl, the Qc help URL from the
     * status model, for the config page.
     */
    private void showConfigFragment(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("INTENT_CONFIG_DEV_SSID"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("INTENT_CONFIG_DEV_PASSWORD"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("INTENT_CONFIG_DEV_TOKEN"));
        newBundle.putString("helpUrl", statusModel.getHelpUrl());
        addFragment(new CameraConfigFragment(), newBundle);
    }

    /**
     * Opens the connect help page with the credentials given under the extra_key_* keys.
     */
    private void showConnectHelp(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        newBundle.putString("helpUrl", statusModel.getHelpUrl());
        addFragment(new CameraConnectHelpFragment(), newBundle);
    }
}
