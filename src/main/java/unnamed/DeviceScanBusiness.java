package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.CategoryBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Cloud requests of the scan and manual add pages.
 */
public class DeviceScanBusiness extends Business {

    /**
     * The product catalogue of the manual add page: categories with their device types.
     */
    public void requestCategoryList(ResultListener<CategoryBean[]> result) {
        // Needs a session; the answer is parsed as an array of CategoryBean.
        ApiParams apiParams = new ApiParams("tuya.m.device.category.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CategoryBean[].class, result);
    }

    /**
     * The devices waiting in a pairing mode that the cloud sees: "wn" wired gateways, "ez" Wi-Fi devices
     * that heard the EZ broadcast, "zigbee" sub-devices heard by the gateway gwId. Items: uuid, productId.
     */
    public void requestScanList(String mode, String gwId, ResultListener<JSONArray> result) {
        ApiParams apiParams = new ApiParams("tuya.m.device.scan.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mode", mode);
        // gwId is sent only when it is non-empty; the scan page polls "wn" and "ez" without one.
        if (!TextUtils.isEmpty(gwId)) {
            apiParams.putPostData("gwId", gwId);
        }
        asyncRequest(apiParams, JSONArray.class, result);
    }

    /**
     * The url of the help page named by key.
     */
    public void requestHelpUrl(String key, ResultListener<String> result) {
        ApiParams apiParams = new ApiParams("tuya.m.app.help.url.get", "1.0");
        // key is posted as given; the answer is the url itself.
        apiParams.putPostData("key", key);
        asyncRequest(apiParams, String.class, result);
    }

    /**
     * Binds the waiting gateway uuid to the home of the pairing token.
     */
    public void requestBindGateway(String uuid, String token, ResultListener<DeviceBean> result) {
        // Only the token chooses the home; no home id is sent.
        ApiParams apiParams = new ApiParams("tuya.m.device.gw.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, DeviceBean.class, result);
    }

    /**
     * Binds the waiting zigbee device uuid to the home of the token, as a sub-device of gwId.
     */
    public void requestBindSubDevice(String gwId, String uuid, String token, ResultListener<DeviceBean> result) {
        // The gateway id, the sub-device uuid and the token all go in one request; the answer is
        // the bound sub-device.
        ApiParams apiParams = new ApiParams("tuya.m.device.zigbee.sub.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, DeviceBean.class, result);
    }
}
