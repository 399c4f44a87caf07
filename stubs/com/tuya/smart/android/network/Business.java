package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import standin.Cloud;

/** Stand-in for the vendor SDK's cloud API client: standin.Cloud answers each request after its delay, on the main looper. */
public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T t, String apiName);

        void onSuccess(BusinessResponse response, T t, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(params, clazz, null, listener);
    }

    public <T> void asyncRequest(final ApiParams params, final Class<T> clazz, final String resultKey,
                                 final ResultListener<T> listener) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                BusinessResponse response = Cloud.get().request(params);
                if (!response.isSuccess()) {
                    listener.onFailure(response, null, params.getApiName());
                    return;
                }
                Object result = response.getResult();
                if (resultKey != null && result != null) {
                    result = ((JSONObject) JSON.toJSON(result)).get(resultKey);
                }
                T t = result == null ? null : JSON.parseObject(JSON.toJSONString(result), clazz);
                listener.onSuccess(response, t, params.getApiName());
            }
        });
    }

    public void onDestroy() {
    }
}
