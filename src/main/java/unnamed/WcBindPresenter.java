package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Binds a wired device on the router's network with the token; results go to routes 1, 2 and 5.
 */
public class WcBindPresenter extends APBindDevicePresenter {

    public WcBindPresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    protected ActivatorBuilder builder() {
        // Only the activator model is set here; everything else comes from APBindDevicePresenter.
        return new ActivatorBuilder().setActivatorModel(ActivatorModelEnum.TY_WIRED);
    }
}
