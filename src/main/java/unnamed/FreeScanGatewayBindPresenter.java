/*
 * Sends a single gateway bind request as soon as the page starts, using the uuid argument and the
 * inherited token. Success, failure and the inherited timeout all end in report, which hands the
 * page a bundle holding the found device's configId together with a success flag.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Binds a gateway found by the scan page (arguments "uuid", "configId", INTENT_CONFIG_DEV_TOKEN) to
 * the home of the token, then reports the result through the page's showConfigStatus.
 */
public class FreeScanGatewayBindPresenter extends BindDevicePresenter {
    /**
     * Same object as the inherited fragment, kept here with its concrete type so that
     * showConfigStatus can be called on it.
     */
    private final FreeScanGatewayBindFragment bindFragment;
    private final DeviceScanBusiness business = new DeviceScanBusiness();

    public FreeScanGatewayBindPresenter(FragmentActivity activity, FreeScanGatewayBindFragment fragment, FreeScanGatewayBindFragment view) {
        super(activity, fragment, view);
        this.bindFragment = fragment;
    }

    @Override
    public void onStart() {
        business.requestBindGateway(fragment.getArguments().getString("uuid"), token, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceBean bean, String apiName) {
                // On failure, config is stopped before the page is told, and no device id is
                // available.
                stopConfig();
                report(false);
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceBean bean, String apiName) {
                // On success, the inherited steps run in this order with the new device id. The
                // app is then told about the added device, and only after that is the page told.
                onDeviceFound(bean.getDevId());
                onBindSuccess(bean.getDevId());
                stopConfig();
                onDeviceBound(bean.getDevId());
                DeviceAddHelper.notifyDeviceAdded(bean.getDevId());
                report(true);
            }
        });
    }

    @Override
    protected void onConfigTimeout() {
        report(false);
    }

    private void report(boolean success) {
        // Skips the report when the fragment is no longer attached to an activity, so a late reply
        // does not touch a page that is gone.
        if (fragment.getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("configId", fragment.getArguments().getString("configId"));
        bindFragment.showConfigStatus(bundle, success);
    }
}
