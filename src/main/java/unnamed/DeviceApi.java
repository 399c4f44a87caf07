package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

/**
 * Cloud requests about a single device.
 */
public class DeviceApi extends Business {

    /**
     * The device that carries this code (as printed on its label) or uuid, of the given type.
     */
    public void queryDeviceInfo(String code, String uuid, String type, ResultListener<CommonDeviceBean> result) {
        // Needs a logged-in session; code, uuid and type are all posted as given.
        ApiParams apiParams = new ApiParams("tuya.m.device.code.info", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("code", code);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, CommonDeviceBean.class, result);
    }
}
