package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * Shows the sub-device that GWChildBindDevicePresenter left in ConfigState.
 */
public class GWSubBindDeviceSuccessPresenter extends ApBindDeviceSuccessPresenter {

    /**
     * Adds nothing to the AP success presenter; only the type differs.
     */
    public GWSubBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }
}
