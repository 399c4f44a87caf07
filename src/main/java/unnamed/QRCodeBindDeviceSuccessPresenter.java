package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * Shows the device that QRCodeBindDevicePresenter left in ConfigState.
 */
public class QRCodeBindDeviceSuccessPresenter extends ApBindDeviceSuccessPresenter {

    /**
     * No overrides: it behaves as the access-point success page does.
     */
    public QRCodeBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }
}
