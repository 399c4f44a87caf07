/*
 * Ends the Wi-Fi entry step by handing the typed SSID and password back to the activity that
 * opened this page, instead of moving on to another screen. The constructor only forwards its
 * arguments to BaseWifiChoosePresenter, and gotoNextStep reads the fragment, ssid and password
 * fields inherited from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The scan page's Wi-Fi step: "next" returns the entered credentials to the scan page
 * (SCAN_CONFIG_WIFI_INFO_BACK_RESULT with "wifi_ssid" and "wifi_pass").
 */
public class WifiChoosePresenter extends BaseWifiChoosePresenter {

    public WifiChoosePresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean support5G) {
        super(context, view, fragment, support5G);
    }

    @Override
    public void gotoNextStep() {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so nothing happens: no result is set and the page
        // stays open.
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("wifi_ssid", ssid);
            intent.putExtra("wifi_pass", password);
            activity.setResult(ScanConfigWifiInfoFragment.SCAN_CONFIG_WIFI_INFO_BACK_RESULT, intent);
            // finish comes after setResult, so the caller gets this code and intent in
            // onActivityResult.
            activity.finish();
        }
    }
}
