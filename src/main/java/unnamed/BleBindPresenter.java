/*
 * Drives a BLE-only device bind on top of BindDevicePresenter. onStart starts configuration for
 * the uuid given at construction, and a confirmed back press or onExit stops it. The stopped flag
 * comes from the base class and is shared with it. While stopped is false, a back press asks for
 * confirmation; confirming stops the configuration, sets the flag and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class BleBindPresenter extends BindDevicePresenter {

    /**
     * Device key passed to DeviceConfigUtils for both the start and stop calls.
     */
    private String uuid;

    public BleBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view, String uuid) {
        super(activity, fragment, view);
        this.uuid = uuid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base onStart, so the base setup has already happened when configuration
        // begins.
        DeviceConfigUtils.startBleConfig(uuid);
    }

    @Override
    protected void onBindSuccess() {

    }

    @Override
    protected void onBindError(String deviceList, String errorCode) {
    }

    @Override
    public void onBackPressed() {
        // Once stopped is true, a back press is swallowed: no dialog is shown and this method does
        // not finish the activity.
        if (!stopped) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    activity.getString(R.string.ty_simple_confirm_title),
                    activity.getString(R.string.ty_add_stop),
                    activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {

                        @Override
                        public void onConfirmClick() {
                            DeviceConfigUtils.stopConfig(uuid);
                            stopped = true;
                            activity.finish();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    @Override
    public void onExit() {
        DeviceConfigUtils.stopConfig(uuid);
        // Configuration is stopped every time, but finish is skipped when the activity is already
        // closing, for example after a confirmed back press.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

}
