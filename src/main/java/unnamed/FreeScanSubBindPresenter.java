/*
 * Asks the cloud, through DeviceScanBusiness, to bind one sub-device under a gateway using the
 * fragment's arguments and the token field from the base class, then closes the activity with a
 * result. Both callbacks stop configuration before reporting. Only success records the device
 * through onDeviceBound and puts its id in the result list. Failure and config timeout report an
 * empty list. The result code is always RESULT_OK, so the caller tells the outcomes apart by the
 * list's contents.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Binds a zigbee device found through a gateway (arguments "gwId", "uuid", "config_id",
 * INTENT_CONFIG_DEV_TOKEN); answers the scan page (request 2048) with "success_data" (the bound
 * sub-device ids), "config_data" (the gateway) and "config_id".
 */
public class FreeScanSubBindPresenter extends BindDevicePresenter {
    private final DeviceScanBusiness business = new DeviceScanBusiness();

    public FreeScanSubBindPresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
    }

    @Override
    public void onStart() {
        // token is not declared here, so it must already hold the base class's value when onStart
        // runs.
        business.requestBindSubDevice(fragment.getArguments().getString("gwId"), fragment.getArguments().getString("uuid"), token,
                new Business.ResultListener<DeviceBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, DeviceBean bean, String apiName) {
                        stopConfig();
                        finish(new JSONArray());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, DeviceBean bean, String apiName) {
                        stopConfig();
                        // The id passed to onDeviceBound is the same one that fills the
                        // one-element result list; for example, id d1 gives success_data ["d1"].
                        onDeviceBound(bean.getDevId());
                        JSONArray ids = new JSONArray();
                        ids.add(bean.getDevId());
                        finish(ids);
                    }
                });
    }

    @Override
    protected void onConfigTimeout() {
        // A timeout reports an empty list without calling stopConfig, unlike the two callback
        // paths.
        finish(new JSONArray());
    }

    /**
     * Builds the result the same way for every outcome: success_data is the JSON text of the ids
     * ("[]" when there are none), and the gateway id and config_id are copied back from the
     * arguments.
     */
    private void finish(JSONArray successIds) {
        Intent data = new Intent();
        data.putExtra("success_data", successIds.toJSONString());
        data.putExtra("config_data", fragment.getArguments().getString("gwId"));
        data.putExtra("config_id", fragment.getArguments().getString("config_id"));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
