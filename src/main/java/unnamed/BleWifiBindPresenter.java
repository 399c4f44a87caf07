/*
 * Drives a BLE-assisted Wi-Fi bind on top of BindDevicePresenter. onStart starts configuration
 * with the uuid plus the ssid, password and token held by the base class. A confirmed back press
 * or onExit stops it. The inherited stopped flag decides whether a back press still asks for
 * confirmation.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class BleWifiBindPresenter extends BindDevicePresenter {

    /**
     * Device key used for both starting and stopping configuration.
     */
    private String uuid;

    public BleWifiBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view, String uuid) {
        super(activity, fragment, view);
        this.uuid = uuid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ssid, password and token are fields of BindDevicePresenter, not of this class, so they
        // hold whatever the base class has set by this point.
        DeviceConfigUtils.startBleWifiConfig(uuid, ssid, password, token);
    }

    @Override
    protected void onBindSuccess() {

    }

    @Override
    protected void onBindError(String deviceList, String errorCode) {
    }

    @Override
    public void onBackPressed() {
        // After a confirmed stop, later back presses do nothing here.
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
        // Unlike the BLE-only presenter, finish is called without checking isFinishing.
        activity.finish();
    }
}
