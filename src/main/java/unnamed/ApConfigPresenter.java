/*
 * Runs the AP (hotspot) pairing wizard on top of BaseConfigPresenter. onStart opens the Wi-Fi
 * choice page, and the wizard then moves forward on ConfigEvent steps posted by CameraRouter. Step
 * 8 adds the tip page, 10 replaces the page stack with the bind page, 1 shows success, and 2 opens
 * the failure dialog. The base class first turns step 5 into the retry dialog. The failure dialog
 * answers with a ConfigFailureChoiceEvent, which either restarts AP from its first page or opens
 * the EZ activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.ap.fragment.APBindDeviceFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiChooseFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiTipFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;


/**
 * Runs the AP flow: Wi-Fi choice, the hotspot tip page (8), bind page (10), then success (1),
 * failure help (2) or retry (5, base).
 */
public class ApConfigPresenter extends BaseConfigPresenter {

    public ApConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        view.addFragmentWithDefaultAnimation(new ApWifiChooseFragment());
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        // The base constructor calls this, so it may use only its parameter, not this class's
        // fields. The model keeps the EZ texts but returns the AP help URL.
        return new EzDeviceStatusModel(context) {
            @Override
            public String getHelpUrl() {
                return configBean.getApHelpUrl();
            }
        };
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // Handles step 5 (timeout) first by showing the retry dialog; the switch below covers the
        // AP-only steps.
        super.onEventMainThread(event);
        switch (event.getType()) {
            case 8:
                addFragment(new ApWifiTipFragment(), event.getBundle());
                break;
            case 10:
                goToBindPage(event.getBundle());
                break;
            case 1:
                addFragment(new ApBindDeviceSuccessFragment());
                ActivatorTracker.getInstance().setStatus(1);
                break;
            case 2:
                // Passing the AP mode makes the dialog's confirm button post EZ (switch) and its
                // cancel button post AP (retry).
                showFailureHelp(ConfigMode.AP.getType(), statusModel.getDeviceTypeConfigBean().getApHelpUrl(),
                        statusModel.getDeviceTypeConfigBean().getEzHelpUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Renames the Wi-Fi page's extra_key_* values to the INTENT_CONFIG_DEV_* keys that
     * BindDevicePresenter.startConfig reads. The stack is cleared first, so the bind page replaces
     * the Wi-Fi and tip pages.
     */
    private void goToBindPage(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        view.clearFragments();
        addFragment(new APBindDeviceFragment(), newBundle);
        trackConfigType("ap");
    }

    @Override
    public void onEvent(ConfigFailureChoiceEvent event) {
        // Closes the failure dialog whose button posted this event.
        if (dialog != null) {
            dialog.dismiss();
        }
        // AP restarts the wizard from Wi-Fi choice. EZ starts the EZ activity, flagged as a mode
        // change, with request code 911. Any other kind is ignored.
        if (event.getKind() == ConfigKind.AP) {
            view.clearFragments();
            onStart();
        } else if (event.getKind() == ConfigKind.EZ) {
            Intent intent = new Intent(context, DeviceEzConfigActivity.class);
            intent.putExtra("extra_config_from_change", true);
            ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, true);
        }
    }
}
