/*
 * Wraps two session-bound asynchronous API calls: one allocates a local mesh id and one fetches
 * product info. Each result is parsed into a String or a ProductInfoBean and delivered to the
 * caller's ResultListener.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

public class DeviceBusiness extends Business {

    public void requestLocalMeshId(String uuid, String id, ResultListener<String> result) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc",
                "2.0");
        apiParams.setSessionRequire(true);
        // The uuid argument is posted under the key meshId, and id is posted under the key type.
        apiParams.putPostData("meshId", uuid);
        apiParams.putPostData("type", id);
        asyncRequest(apiParams, String.class, result);
    }

    public void requestProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> result) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get",
                "1.0");
        apiParams.setSessionRequire(true);
        // Each lookup key is sent only when it is non-empty, so callers can identify the product
        // by any mix of productId, uuid and mac.
        if(!TextUtils.isEmpty(productId)){
            apiParams.putPostData("productId", productId);
        }
        if(!TextUtils.isEmpty(uuid)){
            apiParams.putPostData("uuid", uuid);
        }
        if(!TextUtils.isEmpty(mac)){
            apiParams.putPostData("mac", mac);
        }

        asyncRequest(apiParams, ProductInfoBean.class, result);
    }
}
