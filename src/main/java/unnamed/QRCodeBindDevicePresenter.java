/*
 * onStart asks the model for the device behind the scanned code, and the model's replies arrive as
 * handler messages. Message 104 carries the found device and starts a bind into the current home.
 * Message 106 carries the bound device, stores it in ConfigState and reports success. Messages 103
 * and 105 show the error text. Other codes go to the base presenter.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

/**
 * Binds the device whose code was scanned (argument "extra_qrcode"): looks it up by the code, then
 * binds it into the current home; success goes to route 1 with its "devId", a timeout to 5, a
 * failure is shown here.
 */
public class QRCodeBindDevicePresenter extends BindDevicePresenter {
    private final DeviceScanModel model;

    public QRCodeBindDevicePresenter(Activity act, Fragment fragment, IBindDeviceView view) {
        super(act, fragment, view);
        model = new DeviceScanModel(act, mHandler);
    }

    @Override
    public void onStart() {
        stopped = false;
        model.requestDeviceInfo(fragment.getArguments().getString("extra_qrcode"), "qrcode");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once stopped, every message is consumed unhandled, so a late reply neither binds nor
        // navigates.
        if (stopped) {
            return true;
        }
        switch (msg.what) {
            case 104:
                String devId = ((CommonDeviceBean) msg.obj).getDevId();
                onDeviceFound(devId);
                // The home id is read when the lookup answers, from the family service registered
                // in ServiceManager.
                long homeId = ((AbsFamilyService) ServiceManager.getInstance().findService(AbsFamilyService.class.getName())).getCurrentHomeId();
                model.requestBindDevice(homeId, devId);
                return true;
            case 106:
                DeviceBean bean = (DeviceBean) msg.obj;
                ConfigState.getInstance().setDevice(bean);
                onBindSuccess(bean.getDevId());
                // The override below routes to 1 with "devId" after the base class has handled the
                // bound device.
                onDeviceBound(bean.getDevId());
                return true;
            case 103:
            case 105:
                showError(((BusinessResponse) msg.obj).getErrorMsg());
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    protected void onDeviceBound(String devId) {
        super.onDeviceBound(devId);
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        CameraRouter.navigate(1, bundle);
    }

    @Override
    protected void onConfigTimeout() {
        CameraRouter.navigate(5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the presenter's own cleanup.
        model.onDestroy();
    }
}
