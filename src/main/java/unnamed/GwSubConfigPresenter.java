package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.sub.fragment.GWChildBindDeviceFragment;
import com.tuya.smart.deviceconfig.sub.fragment.GWSubBindDeviceSuccessFragment;

/**
 * Runs the gateway sub-device flow: the status panel (the device's reset texts), the bind page,
 * then the success page (route 1) or the retry (route 5, base).
 */
public class GwSubConfigPresenter extends BaseConfigPresenter {

    public GwSubConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void onStart() {
        // The flow opens on the bind page with an empty bundle.
        addFragment(new GWChildBindDeviceFragment(), new Bundle());
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // The base handles every event first, including the route-5 retry; only route 1 adds the
        // success page here.
        super.onEventMainThread(event);
        if (event.getType() == 1) {
            addFragment(new GWSubBindDeviceSuccessFragment());
        }
    }
}
