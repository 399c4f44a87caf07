package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Binds a device reached on its hotspot: the AP activator hands it the router's credentials and
 * the token; results go the EZ flow's routes (1 bound, 2 failed, 5 timed out).
 */
public class APBindDevicePresenter extends BindDevicePresenter {
    protected ITuyaActivator activator;

    public APBindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        stopped = false;
        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid)
                .setContext(context)
                .setPassword(password)
                .setActivatorModel(ActivatorModelEnum.TY_AP)
                .setTimeOut(CONFIG_TIME_SEC)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (stopped) {
                            return;
                        }
                        ConfigState.getInstance().setError(errorCode, errorMsg);
                        stopConfig();
                        CameraRouter.navigate(2);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (stopped) {
                            return;
                        }
                        ConfigState.getInstance().setDevice(devResp);
                        onDeviceBound(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object o) {
                        if (stopped) {
                            return;
                        }
                        if ("device_find".equals(step)) {
                            onDeviceFound((String) o);
                        } else if ("device_bind_success".equals(step)) {
                            onBindSuccess(((DeviceBean) o).getDevId());
                        }
                    }
                }));
        activator.start();
    }

    @Override
    protected void onDeviceBound(String devId) {
        super.onDeviceBound(devId);
        CameraRouter.navigate(1);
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

    @Override
    protected void onConfigTimeout() {
        CameraRouter.navigate(5);
    }
}
