/*
 * Runs one pairing attempt through the SDK activator and maps its callbacks onto
 * BindDevicePresenter hooks and CameraRouter routes. onStart builds the activator from builder()
 * plus the shared timeout, token and listener; subclasses override builder() to pick another mode.
 * The stopped flag, false on start and true on stopConfig, turns every listener callback into a
 * no-op after a stop, so late SDK events cannot navigate. Errors and the bound device go into the
 * ConfigState singleton before navigation, and the success screen reads them from there.
 */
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
 * the token; results go the EZ flow's routes (1 bound, 2 failed, 5 timed out). The wired and
 * gateway flows reuse it with their own activator.
 */
public class APBindDevicePresenter extends BindDevicePresenter {
    protected ITuyaActivator activator;

    public APBindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void onStart() {
        // Reset so that a start after stopConfig handles callbacks again.
        stopped = false;
        activator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder()
                .setContext(context)
                .setTimeOut(CONFIG_TIME_SEC)
                .setToken(token)
                .setListener(listener));
        activator.start();
    }

    protected ActivatorBuilder builder() {
        // ssid and password come from the base presenter.
        return new ActivatorBuilder().setSsid(ssid).setPassword(password).setActivatorModel(ActivatorModelEnum.TY_AP);
    }

    protected void onActivatorError(String errorCode, String errorMsg) {
        // Stored before navigating so the failure screen can read it.
        ConfigState.getInstance().setError(errorCode, errorMsg);
        // Sets stopped, so further callbacks from this activator are ignored.
        stopConfig();
        CameraRouter.navigate(2);
    }

    /**
     * A field initialiser, so it exists from construction, before onStart passes it to the
     * builder.
     */
    protected final ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
        @Override
        public void onError(String errorCode, String errorMsg) {
            if (!stopped) {
                onActivatorError(errorCode, errorMsg);
            }
        }

        @Override
        public void onActiveSuccess(DeviceBean devResp) {
            if (!stopped) {
                // Stored before onDeviceBound navigates to route 1, so the success presenter finds
                // it.
                ConfigState.getInstance().setDevice(devResp);
                onDeviceBound(devResp.getDevId());
            }
        }

        @Override
        public void onStep(String step, Object data) {
            if (stopped) {
                return;
            }
            // The casts assume device_find carries a String id and device_bind_success a
            // DeviceBean.
            if ("device_find".equals(step)) {
                onDeviceFound((String) data);
            } else if ("device_bind_success".equals(step)) {
                onBindSuccess(((DeviceBean) data).getDevId());
            }
        }
    };

    @Override
    protected void onDeviceBound(String devId) {
        // Base handling runs first, then navigation.
        super.onDeviceBound(devId);
        CameraRouter.navigate(1);
    }

    @Override
    public void stopConfig() {
        stopped = true;
        // Null before the first onStart.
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
