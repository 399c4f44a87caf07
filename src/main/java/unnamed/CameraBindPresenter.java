/*
 * Runs camera network configuration through the SDK camera activator, built from the ssid,
 * password, token and timeout that the base presenter holds. Activator callbacks record their
 * outcome in the ConfigState singleton, then route the flow through CameraRouter: a bound device
 * goes to route 13, an error to 14 or 15, and a timeout to 5. The stopped flag, set by stopConfig,
 * turns each later callback into a no-op, and onDestroy releases the activator.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * bind camera device
 *
 *
 */
public class CameraBindPresenter extends BindDevicePresenter {


    /**
     * Created anew on each startConfig and null until then, which is why stopConfig and onDestroy
     * check it.
     */
    protected ITuyaCameraDevActivator activator;

    public CameraBindPresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void startConfig() {
        super.startConfig();

        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(context)
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setTimeOut(CONFIG_TIME_SEC)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    // QR code results are ignored in this flow.
                    @Override
                    public void onQRCodeSuccess(String qrCodeUrl) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (stopped) {
                            return;
                        }
                        // Stored before routing, so ConfigState holds the error by the time
                        // onConfigError moves the flow on.
                        ConfigState.getInstance().setError(errorCode, errorMsg);
                        onConfigError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (stopped) {
                            return;
                        }
                        // ConfigState keeps the device; CameraBindSuccessPresenter later reads its
                        // name and icon URL from there.
                        ConfigState.getInstance().setDevice(devResp);
                        onDeviceBound(devResp.getDevId());
                    }
                })
        );
        activator.start();
    }

    @Override
    protected void onDeviceBound(String devId) {
        super.onDeviceBound(devId);
        CameraRouter.navigate(13);
    }


    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        // Error "1007" gets one retry through route 15; a second "1007" exits the flow.
        if ("1007".equals(errorCode)) {
            if (retried) {
                CameraRouter.exit();
            } else {
                retried = true;
                CameraRouter.navigate(15);
            }
        } else {
            // Any other error code goes to route 14, which CameraConfigPresenter handles by
            // showing its failure dialog.
            CameraRouter.navigate(14);
        }
    }

    @Override
    public void stopConfig() {
        // Set before stopping, so callbacks that still arrive are dropped.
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
