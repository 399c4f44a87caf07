/*
 * Base presenter for the pairing success page. Its hooks are empty here, and subclasses call the
 * two protected helpers to pass device info or the bound devices and errors straight to the view.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

/**
 * The success page: subclasses pass the new device's name and icon on to the view.
 */
public class BindDeviceSuccessPresenter extends BasePresenter {
    protected IBindDeviceSuccessView view;

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        super(context);
        this.view = view;
    }

    /**
     * Empty hook; subclasses look up the device and call setDeviceInfo.
     */
    public void showDeviceInfo() {
    }

    public void loadResult() {
    }

    protected void updateResult(List<DeviceBean> devices, List<ConfigErrorRespBean> errors) {
        // Passes both lists unchanged; the view shows the bound devices next to the failed ones.
        view.updateResult(devices, errors);
    }

    protected void setDeviceInfo(String name, String iconUrl) {
        view.updateDeviceInfo(name, iconUrl);
    }
}
