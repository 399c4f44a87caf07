package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Binds a device into a home.
 */
public class DeviceInfoRequest extends Business {

    /**
     * Binds the device found by its code into the home and answers it as bound.
     */
    public void request(String devId, long homeId, Context context, ResultListener<DeviceBean> result) {
        ApiParams apiParams = new ApiParams("tuya.m.device.code.bind", "1.0");
        apiParams.setSessionRequire(true);
        // The home id is sent as the request's gid, and that is how the device ends up in this
        // home.
        apiParams.setGid(homeId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DeviceBean.class, result);
    }
}
