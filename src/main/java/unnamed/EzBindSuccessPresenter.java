/*
 * Fills the success page with the bound device's name and icon URL, read from the EzConfigState
 * singleton that EzBindPresenter filled on activation.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * <p/>
 * ez bind success presenter
 *
 *
 */
public class EzBindSuccessPresenter extends BindDeviceSuccessPresenter {

    public EzBindSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }


    @Override
    public void showDeviceInfo() {
        setDeviceInfo(EzConfigState.getInstance().getDeviceName(), EzConfigState.getInstance().getDeviceIconUrl());
    }

}
