package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/** The cloud's add-device answers: catalogue, devices a scan of a mode finds ("ez", "wn", "zigbee" via an online gateway), products, help urls, gateway and sub-device binding. */
class CloudScan {

    static BusinessResponse request(Cloud cloud, ApiParams params) {
        Map<String, Object> post = params.getPostData();
        switch (params.getApiName()) {
            case "tuya.m.device.category.list":
                return BusinessResponse.ok(cloud.json.getJSONArray("catalogue"));
            case "tuya.m.device.scan.list": {
                String mode = (String) post.get("mode");
                if ("zigbee".equals(mode)) {
                    DeviceBean gateway = cloud.getDevice((String) post.get("gwId"));
                    if (gateway == null || !gateway.getIsOnline()) {
                        return BusinessResponse.error("GATEWAY_OFFLINE", "gateway not online");
                    }
                }
                JSONArray list = new JSONArray();
                for (Cloud.Waiting w : cloud.waiting) {
                    if (w.mode.equals(mode)) {
                        JSONObject o = new JSONObject();
                        o.put("uuid", w.uuid);
                        o.put("productId", w.productId);
                        list.add(o);
                    }
                }
                return BusinessResponse.ok(list);
            }
            case "tuya.m.device.gw.bind":
            case "tuya.m.device.zigbee.sub.bind": {
                boolean sub = post.containsKey("gwId");
                DeviceBean gateway = sub ? cloud.getDevice((String) post.get("gwId")) : null;
                if (!cloud.isTokenValid((String) post.get("token")) || sub && (gateway == null || !gateway.getIsOnline())) {
                    return BusinessResponse.error("TOKEN_INVALID", "token not issued by the cloud, or gateway offline");
                }
                for (Cloud.Waiting w : cloud.waiting) {
                    if ((sub ? "zigbee" : "wn").equals(w.mode) && w.uuid.equals(post.get("uuid"))) {
                        DeviceBean bean = cloud.bind(w);
                        bean.zigBeeSubDev = sub;
                        return BusinessResponse.ok(bean);
                    }
                }
                return BusinessResponse.error("DEVICE_NOT_FOUND", "no such device waiting");
            }
            case "tuya.m.app.help.url.get": {
                JSONObject urls = cloud.json.getJSONObject("helpUrls");
                String url = urls == null ? null : urls.getString((String) post.get("key"));
                return url == null ? BusinessResponse.error("HELP_NOT_FOUND", "no such help page") : BusinessResponse.ok(url);
            }
            default: {
                String productId = (String) post.get("productId");
                for (Cloud.Waiting w : cloud.waiting) {
                    if (productId == null && w.uuid.equals(post.get("uuid"))) {
                        productId = w.productId;
                    }
                }
                JSONObject products = cloud.json.getJSONObject("products");
                JSONObject product = products == null || productId == null ? null : products.getJSONObject(productId);
                return product == null ? BusinessResponse.error("PRODUCT_NOT_FOUND", "no such product")
                        : BusinessResponse.ok(product);
            }
        }
    }
}
