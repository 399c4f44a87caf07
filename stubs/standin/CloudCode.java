package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

/** The cloud's binding by label code (QR code, GPRS): a waiting device found by its "code" is bound into the home the request names. */
class CloudCode {

    static BusinessResponse request(Cloud cloud, ApiParams params) {
        Object key = params.getPostData().get("tuya.m.device.code.info".equals(params.getApiName()) ? "code" : "devId");
        for (Cloud.Waiting w : cloud.waiting) {
            if (w.code == null || !(key.equals(w.code) || key.equals(w.devId))) {
                continue;
            }
            if ("tuya.m.device.code.info".equals(params.getApiName())) {
                JSONObject o = new JSONObject();
                o.put("devId", w.devId);
                return BusinessResponse.ok(o);
            }
            if (cloud.home == null || cloud.home.getHomeId() != params.getGid()) {
                return BusinessResponse.error("HOME_NOT_FOUND", "no such home: " + params.getGid());
            }
            return BusinessResponse.ok(cloud.bind(w));
        }
        return BusinessResponse.error("DEVICE_NOT_FOUND", "no device with this code");
    }
}
