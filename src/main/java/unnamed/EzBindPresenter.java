/*
 * Runs EZ-mode network configuration through the SDK multi-device activator and routes the flow
 * through CameraRouter. Activator callbacks store the result in the EzConfigState singleton. A
 * bound device then goes to route 1, an error to 1 or 2, and a timeout to 5; EzConfigPresenter
 * maps 1 to its success page, 2 to failure help and 5 to retry. Intermediate steps are passed to
 * onBindSuccess and onDeviceFound, and stopConfig sets the stopped flag so that all later
 * callbacks are ignored.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * bind device
 *
 *
 */
public class EzBindPresenter extends BindDevicePresenter {


    protected ITuyaActivator activator;

    public EzBindPresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Cleared after the base setup, so a restarted run accepts callbacks again after an
        // earlier stopConfig.
        stopped = false;

        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(context)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(CONFIG_TIME_SEC)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (stopped) {
                            return;
                        }
                        EzConfigState.getInstance().setError(errorCode, errorMsg);
                        onConfigError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (stopped) {
                            return;
                        }
                        EzConfigState.getInstance().setDevice(devResp);
                        onDeviceBound(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object o) {
                        if (stopped) {
                            return;
                        }
                        // Each step name carries its own payload type: a DeviceBean for
                        // device_bind_success and a String for device_find. Other steps are
                        // ignored.
                        switch (step) {
                            case "device_bind_success":
                                onBindSuccess(((DeviceBean)o).getDevId());
                                break;
                            case "device_find":
                                onDeviceFound((String)o);
                                break;
                            default:
                                break;
                        }
                    }
                })
        );
        activator.start();
    }

    @Override
    protected void onDeviceBound(String devId) {
        super.onDeviceBound(devId);
        CameraRouter.navigate(1);
    }

    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        L.d("EzBindDevicePresenter", "onConfigFailure");
        // Error 1007 gets one second chance. The first one navigates to route 1, the same route
        // onDeviceBound uses, and a repeat exits the flow.
        if ("1007".equals(errorCode)) {
            if (retried) {
                CameraRouter.exit();
            } else {
                retried = true;
                CameraRouter.navigate(1);
            }
        } else {
            // The activator is stopped before failure is shown, so no further callbacks act on
            // this run.
            stopConfig();
            CameraRouter.navigate(2);
        }

    }

    @Override
    public void stopConfig() {
        L.logInLocal("EzBindDevicePresenter", "stopConfig ");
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

    @Override
    protected void onConfigTimeout() {
        CameraRouter.navigate(5);
    }
}
