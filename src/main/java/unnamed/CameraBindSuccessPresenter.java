/*
 * Shows the bound camera's name and icon URL taken from the ConfigState singleton. Clears that
 * shared state when the page is destroyed, so a later run does not see this device's data.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * <p/>
 * camera presenter
 *
 *
 */
public class CameraBindSuccessPresenter extends BindDeviceSuccessPresenter {

    public CameraBindSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }

    @Override
    public void showDeviceInfo() {
        setDeviceInfo(ConfigState.getInstance().getDeviceName(), ConfigState.getInstance().getDeviceIconUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigState.getInstance().clear();
    }
}
