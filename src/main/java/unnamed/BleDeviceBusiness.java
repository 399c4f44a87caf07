/*
 * Wraps the cloud API calls used for BLE devices. Each method builds an ApiParams from an API name
 * and version, sets whether a user session is required, adds post fields, and passes it to the
 * inherited asyncRequest. asyncRequest parses the response into the given type and delivers it to
 * the ResultListener. Registration and activation both attach the current home id, taken from
 * BleConnectFacade.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;

/**
 * Extends Business to reuse its asyncRequest and ResultListener plumbing.
 */
public class BleDeviceBusiness extends Business {

    /**
     * 用处：获取服务端的时间戳
     *
     * @param resultListener 结果回调
     */
    public void getServerTime(ResultListener<Long> resultListener) {
        ApiParams apiParams = new ApiParams("atop.public.gettime", "1.0");
        // No session is required, so the server time can be fetched before a user is logged in.
        apiParams.setSessionRequire(false);
        // Only the "time" field of the response is parsed, as a Long.
        asyncRequest(apiParams, Long.class, "time", resultListener);
    }

    /**
     * 用处：向云端注册设备uuid
     *
     * @param uuid        uuid
     * @param authKey     密钥
     * @param productKey  product-key
     * @param resListener 结果回调
     */
    public void registerDevice(String uuid, String authKey,
                               String productKey, String mac,
                               ResultListener<BLERegisterBean> resListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.register", "1.0");
        // The gid ties the registration to the home that BleConnectFacade currently reports.
        apiParams.setGid(BleConnectFacade.INSTANCE.getHomeId());
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("encryptedAuthKey", authKey);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("mac", mac);
        // The same fixed ability value is sent by both registerDevice and activateDevice.
        apiParams.putPostData("ability", 5);
        asyncRequest(apiParams, BLERegisterBean.class, resListener);
    }

    public void activateDevice(String devId, String localKey,
                               String productKey, String pv, String sv,
                               ResultListener<BLEActiveBean> resListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.active", "2.0");
        apiParams.setGid(BleConnectFacade.INSTANCE.getHomeId());
        // Unlike getServerTime, activation requires a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The localKey argument is sent under the same encryptedAuthKey field name that
        // registerDevice uses for its authKey.
        apiParams.putPostData("encryptedAuthKey", localKey);
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("pv", pv);
        apiParams.putPostData("sv", sv);
        apiParams.putPostData("ability", 5);
        // The phone's time zone is sent along with the activation request.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", true);
        asyncRequest(apiParams, BLEActiveBean.class, resListener);
    }


    public void reportDp(String devId, String dps, int timeStamp, ResultListener<Boolean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", dps);
        // A timeStamp of 0 means no time is sent: reportDp(id, dps, 0, l) posts only devId and
        // dps, while a timeStamp of 1234 also posts dpsTime=1234.
        if (0 != timeStamp) {
            apiParams.putPostData("dpsTime", timeStamp);
        }
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 用处：上报dps
     *
     * @param gwId          网关id
     * @param devId         设备id
     * @param batchDps      dps数组的字符串
     * @param resultListener 结果回调
     */
    public void batchReportDps(String gwId, String devId, String batchDps,
                               ResultListener<Boolean> resultListener) {

        L.d("Business", "bleBatchDpsReport() called with: gwId = [" + gwId + "], devId = [" + devId + "], dps = [" + batchDps + "], listener = [" + resultListener + "]");
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.batchreport", "1.0");
        apiParams.setSessionRequire(true);
        // batchDps is already a serialized string of the DP array and is posted unchanged, along
        // with the gateway id.
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("batchDps", batchDps);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * 用处：根据token获取设备列表
     *
     * @param token           token值
     * @param resultListener 结果回调
     */
    public void getDeviceListByToken(String token, final ResultListener<ConfigDevResp> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.list.token", "3.0");
        apiParams.setSessionRequire(true);
        // Fetches the devices that the server has linked to this token, parsed as a ConfigDevResp.
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, ConfigDevResp.class, resultListener);
    }

    public void getBindStatus(final String uuid, String authKey, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.bind.status.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        // The authKey argument is posted under the encryptValue field, and the result is parsed as
        // a Boolean.
        apiParams.putPostData("encryptValue", authKey);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * update soft version
     *
     * @param devId       device id
     * @param softVer     device soft version
     * @param protocolVer device protocol ver
     */
    public void updateDevice(String devId, String softVer, String protocolVer, ResultListener<Boolean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.0");
        apiParams.setSessionRequire(true);
        // Sends the device's software and protocol versions so the cloud record can be updated.
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("softVer", softVer);
        apiParams.putPostData("protocolVer", protocolVer);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }


    /**
     * get auth key
     *
     * @param uuid device uuid
     */
    public void getAuthKey(String uuid, Business.ResultListener<AuthKeyBean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.auth.key.get", "1.0");
        apiParams.setSessionRequire(true);
        // Only the uuid is posted; the key is returned parsed as an AuthKeyBean.
        apiParams.putPostData("uuid", uuid);
        asyncRequest(apiParams, AuthKeyBean.class, resultListener);
    }
}
