/*
 * Picks a gateway device from the current home and starts the SDK's sub-device activator on it.
 * Results arrive through the listener and timeout inherited from APBindDevicePresenter. The
 * stopped flag is reset before anything else. Failures, including finding no gateway, are shown
 * through showError.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Binds a sub-device through the home's gateway (capability 4097): the gateway searches, the
 * device joins it; success goes to route 1, a timeout to 5, errors are shown here.
 */
public class GWChildBindDevicePresenter extends APBindDevicePresenter {

    public GWChildBindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void onStart() {
        stopped = false;
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        DeviceBean gateway = null;
        // The loop never breaks, so when several devices have capability 4097, the last one in the
        // list is used.
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            if (bean.getProductBean().getCapability() == 4097) {
                gateway = bean;
            }
        }
        // With no gateway, the flow ends here after the error and no activator is started.
        if (gateway == null) {
            showError(context.getString(R.string.config_sub_no_gateway));
            return;
        }
        // The activator is kept in the inherited activator field, so the base class can reach it
        // after start.
        activator = TuyaHomeSdk.getActivatorInstance().newSubDevActivator(gateway.getDevId(), CONFIG_TIME_SEC, listener);
        activator.start();
    }

    @Override
    protected void onActivatorError(String errorCode, String errorMsg) {
        showError(errorMsg);
    }
}
