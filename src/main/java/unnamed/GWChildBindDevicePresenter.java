package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Binds a sub-device through the home's gateway (capability 4097): the gateway searches, the
 * device joins it; success goes to route 1, a timeout to 5, errors are shown here.
 */
public class GWChildBindDevicePresenter extends BindDevicePresenter {
    protected ITuyaActivator activator;

    public GWChildBindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void onStart() {
        stopped = false;
        long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        DeviceBean gateway = null;
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            if (bean.getProductBean().getCapability() == 4097) {
                gateway = bean;
            }
        }
        if (gateway == null) {
            showError(context.getString(R.string.config_sub_no_gateway));
            return;
        }
        activator = TuyaHomeSdk.getActivatorInstance().newSubDevActivator(gateway.getDevId(), CONFIG_TIME_SEC,
                new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (!stopped) {
                            showError(errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!stopped) {
                            ConfigState.getInstance().setDevice(devResp);
                            onDeviceBound(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if ("device_find".equals(step)) {
                            onDeviceFound((String) data);
                        } else if ("device_bind_success".equals(step)) {
                            onBindSuccess(((DeviceBean) data).getDevId());
                        }
                    }
                });
        activator.start();
    }

    private void showError(String msg) {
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

    @Override
    protected void onDeviceBound(String devId) {
        super.onDeviceBound(devId);
        CameraRouter.navigate(1);
    }

    @Override
    protected void onConfigTimeout() {
        CameraRouter.navigate(5);
    }

    @Override
    public void stopConfig() {
        stopped = true;
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
