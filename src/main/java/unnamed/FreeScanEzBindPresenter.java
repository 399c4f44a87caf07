package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

/**
 * EZ activation of a device found by the scan page: answers the scan page (request 2049) with
 * RESULT_OK, "devId" and "config_id", or a failure.
 */
public class FreeScanEzBindPresenter extends EzBindPresenter {

    public FreeScanEzBindPresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    protected void onDeviceBound(String devId) {
        // Config is stopped and success shown before the scan page is answered.
        stopConfig();
        view.showSuccessView();
        finish(Activity.RESULT_OK, devId);
    }

    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        stopConfig();
        finish(Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onConfigTimeout() {
        finish(Activity.RESULT_CANCELED, null);
    }

    private void finish(int resultCode, String devId) {
        Intent data = new Intent();
        // devId is null on failure; config_id is echoed from the fragment's arguments so the scan
        // page can mark the right device.
        data.putExtra("devId", devId);
        data.putExtra("config_id", fragment.getArguments().getString("config_id"));
        activity.setResult(resultCode, data);
        activity.finish();
    }
}
