/*
 * Drives the EZ configuration pages in one host view: it opens the Wi-Fi choose page, then reacts
 * to ConfigEvent types from the bind flow. Type 8 starts binding with the given credentials, 1
 * shows success and 5 shows retry. Type 2 counts the failure in ConfigPrefs and shows failure help
 * with the AP and EZ help URLs. From that help, the user's choice either restarts EZ or opens AP
 * config in a separate activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzWifiChooseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Ez config presenter
 *
 *
 */
public class EzConfigPresenter extends BaseConfigPresenter {


    public EzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        showWifiChooseFragment();
    }

    public void showWifiChooseFragment() {
        EzWifiChooseFragment wifiFragment = new EzWifiChooseFragment();
        view.addFragmentWithDefaultAnimation(wifiFragment);
    }

    public void openApConfig() {
        Intent intent = new Intent(context, DeviceApConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        // Started for a result, with extra_config_from_change set to true.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, true);
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzDeviceStatusModel(context);
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        int type = event.getType();
        switch (type) {
            case 2:
                String apHelp = statusModel.getDeviceTypeConfigBean().getApHelpUrl();
                String ezHelp = statusModel.getDeviceTypeConfigBean().getEzHelpUrl();
                // Failure counter kept in ConfigPrefs: a stored 2 is written back as 3 before the
                // help is shown.
                int failure = ConfigPrefs.getInt("EZ_CONFIG_FAILURE_KEY");
                failure = failure + 1;
                ConfigPrefs.putInt("EZ_CONFIG_FAILURE_KEY", failure);
                showFailureHelp(1, apHelp, ezHelp);
                break;
            case 1:
                showBindSuccess();
                break;
            case 5:
                showRetry();
                break;
            case 8:
                goToBindPage(event.getBundle());
                break;
            default:
                break;
        }
    }

    private void goToBindPage(Bundle bundle) {
        Bundle newBundle = new Bundle();
        // Renames the extra_key_* credentials to the INTENT_CONFIG_DEV_* keys for the bind page.
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));

        startBind(newBundle);
    }

    private void showBindSuccess() {
        EzBindDeviceSuccessFragment successFragment = new EzBindDeviceSuccessFragment();
        addFragment(successFragment);
    }

    private void startBind(Bundle bundle) {
        // The bind page replaces all earlier pages rather than stacking on them.
        view.clearFragments();
        EzBindDeviceFragment bindFragment = new EzBindDeviceFragment();
        addFragment(bindFragment, bundle);

        ActivatorTracker activatorTracker = ActivatorTracker.getInstance();
        Map<String, Object> trackData = new HashMap<>();
        trackData.put("config_type", "ez");
        // Tagged with config_type ez. A tracker that is not enabled gets the overload with an
        // extra identifier string.
        if (activatorTracker.isEnabled()) {
            activatorTracker.track(trackData);
        } else {
            activatorTracker.track(trackData, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEvent(ConfigFailureChoiceEvent event){
        // The failure dialog is closed first; the 50 ms delay then defers the page change past
        // this event.
        if (dialog!=null){
            dialog.dismiss();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideConfigTipsView();
                // Kinds other than AP and EZ only hide the tips view.
                if(event.getKind() == ConfigKind.AP){
                    openApConfig();
                }  else if(event.getKind() == ConfigKind.EZ){
                    onStart();
                }
            }
        }, 50);

    }

}
