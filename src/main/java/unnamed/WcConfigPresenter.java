/*
 * onStart shows a loading dialog and asks for an activator token for the current home. On success
 * it clears the fragments and opens the bind page, with the token under "INTENT_CONFIG_DEV_TOKEN".
 * On failure it shows the error as a toast. Config events go to the base class first. Type 1 then
 * opens the success page and records status 1, and type 2 shows the retry.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.fragment.WcBindDeviceFragment;
import com.tuya.smart.deviceconfig.wired.fragment.WcBindDeviceSuccessFragment;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;


/**
 * Runs the wired flow: "next" gets a token and opens the bind page; then success (1), or the
 * retry (2 failed, 5 timed out).
 */
public class WcConfigPresenter extends BaseConfigPresenter {

    public WcConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        // The dialog is shown before the request and dismissed in both callbacks, so it never
        // outlives the reply.
        ProgressDialogUtils.showLoading(context);
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                ProgressDialogUtils.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_CONFIG_DEV_TOKEN", token);
                startBind(bundle);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show(context, errorMsg);
            }
        });
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case 1:
                addFragment(new WcBindDeviceSuccessFragment());
                ActivatorTracker.getInstance().setStatus(1);
                break;
            case 2:
                showRetry();
                break;
            // Any other event type, 5 included, is left to the base class's handling above.
            default:
                break;
        }
    }

    private void startBind(Bundle bundle) {
        // Clearing first makes the bind page replace whatever was shown before the token arrived.
        view.clearFragments();
        addFragment(new WcBindDeviceFragment(), bundle);
        trackConfigType("wn");
    }
}
