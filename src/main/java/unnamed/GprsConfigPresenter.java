package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.gprs.fragment.GprsBindDeviceSuccessFragment;

/**
 * A GPRS device (link mode 6) is bound by its code like a QR-code device; its success page gets
 * the device as "gprs_id".
 */
public class GprsConfigPresenter extends QRCodeConfigPresenter {

    public GprsConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    /**
     * Only the success page differs from the QR-code flow; the bound id goes in the bundle as
     * "gprs_id".
     */
    @Override
    protected void showBindSuccess(String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("gprs_id", devId);
        addFragment(new GprsBindDeviceSuccessFragment(), bundle);
    }
}
