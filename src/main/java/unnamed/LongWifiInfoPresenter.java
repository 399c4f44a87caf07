/*
 * Moves on from the Wi-Fi choose page with config type 11, but first warns when the SSID or
 * password is long. Either value over 20 characters brings up a dialog. Its confirm continues with
 * the same type and credentials, while cancel leaves the user on the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * 长ssid 或者 密码处理
 *
 *
 */
public class LongWifiInfoPresenter extends BaseWifiChoosePresenter {


    public LongWifiInfoPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean support5G) {
        super(context, view, fragment, support5G);
    }


    @Override
    public void gotoNextStep() {
        // The limit is strict: a 20-character SSID goes straight on, while a 21-character one
        // shows the dialog.
        if (ssid.length() > 20 || password.length() > 20) {
            showLongSsidDialog(11, ssid, password);
        } else {
            goToConfig(11, ssid, password);
        }
    }


    private void showLongSsidDialog(final int type, final String ssid, final String password) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context
                , context.getString(R.string.wifi_info_long_title)
                , context.getString(R.string.wifi_info_long_content)
                , context.getString(R.string.ty_ez_status_failed_know)
                , new FamilyDialogUtils.ConfirmAndCancelListener(){

                    @Override
                    public void onConfirmClick() {
                        goToConfig(type, ssid, password);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

    }
}
