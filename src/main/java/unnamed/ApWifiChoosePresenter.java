package unnamed;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * AP Wi-Fi step: always continues with type 8 and shows no length check.
 */
public class ApWifiChoosePresenter extends BaseWifiChoosePresenter {

    @Override
    public void gotoNextStep() {
        // Type 8 is the mode's next page: the EZ flow's bind page or the AP flow's hotspot tip.
        goToConfig(8, ssid, password);
    }

    /**
     * constructor
     * @param context           Context
     * @param view              Interface view
     * @param contextFm         Fragment
     */
    public ApWifiChoosePresenter(Context context, IWifiChooseView view, BaseFragment contextFm, boolean isAuto) {
        super(context, view, contextFm, isAuto);
    }
}
