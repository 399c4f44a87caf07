/*
 * Looks up the device by the id given at construction in the SDK's cached device data and passes
 * its name and icon URL to the view through setDeviceInfo.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Shows the bound GPRS device named by its id.
 */
public class GprsBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {
    private final String gprsId;

    public GprsBindDeviceSuccessPresenter(Context context, String gprsId, IBindDeviceSuccessView view) {
        super(context, view);
        this.gprsId = gprsId;
    }

    @Override
    public void showDeviceInfo() {
        // The device is expected to be in the SDK cache when this page shows.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(gprsId);
        setDeviceInfo(bean.getName(), bean.getIconUrl());
    }
}
