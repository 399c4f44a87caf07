/*
 * Fills the success screen from ConfigState and clears ConfigState on destroy, so the next pairing
 * does not show the previous device.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * Shows the device that APBindDevicePresenter left in ConfigState.
 */
public class ApBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    public ApBindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void showDeviceInfo() {
        setDeviceInfo(ConfigState.getInstance().getDeviceName(), ConfigState.getInstance().getDeviceIconUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup.
        ConfigState.getInstance().clear();
    }
}
