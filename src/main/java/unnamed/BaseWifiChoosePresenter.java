/*
 * Presenter for a Wi-Fi entry page. onNextClick copies the entered SSID and password into fields
 * and calls gotoNextStep, which subclasses fill in. goToConfig looks up the current home, asks the
 * SDK for a pairing token under a loading dialog, and on success routes the given step with the
 * SSID, password and token in a bundle. A token failure shows the SDK's message as a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The Wi-Fi page: on "next" takes the entered ssid and password and runs the mode's next step;
 * goToConfig gets a pairing token for the current home and routes the step with
 * extra_key_ssid / extra_key_pwd / extra_key_token.
 */
public class BaseWifiChoosePresenter extends BasePresenter {
    protected Context context;
    protected IWifiChooseView view;
    protected BaseFragment fragment;
    protected String ssid;
    protected String password;
    /**
     * Set once in the constructor; only read back through isSupport5G.
     */
    protected boolean support5G;

    public BaseWifiChoosePresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean support5G) {
        super(context);
        this.context = context;
        this.view = view;
        this.fragment = fragment;
        this.support5G = support5G;
    }

    public boolean isSupport5G() {
        return support5G;
    }

    public void onNextClick() {
        ssid = view.getSsid();
        password = view.getPassword();
        // The fields are set before the step runs, so subclasses read this input from ssid and
        // password.
        gotoNextStep();
    }

    public void gotoNextStep() {
    }

    /**
     * The parameters shadow the ssid and password fields, so the bundle carries exactly what the
     * caller passes.
     */
    protected void goToConfig(final int type, final String ssid, final String password) {
        // Gets the home from the family service found by class name; pairing tokens are requested
        // per home.
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        ProgressDialogUtils.showLoading(context);
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The loading dialog is closed on both outcomes before anything else happens.
                ProgressDialogUtils.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("extra_key_ssid", ssid);
                bundle.putString("extra_key_pwd", password);
                bundle.putString("extra_key_token", token);
                // type is the step number that the config presenters switch on, for example 10 for
                // the AP bind page.
                CameraRouter.navigate(type, bundle);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ProgressDialogUtils.dismissLoading();
                ToastUtils.show(context, errorMsg);
            }
        });
    }
}
