package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.IQurryDomainCallback;

import standin.Cloud;

/** Stand-in for the vendor SDK's user instance: help urls by key ("helpUrls" of the cloud). */
public class TuyaUser {
    public void queryDomainByBizCodeAndKey(final String bizCode, final String key, final IQurryDomainCallback callback) {
        Cloud.get().post(new Runnable() {
            @Override
            public void run() {
                JSONObject urls = Cloud.get().json.getJSONObject("helpUrls");
                String url = urls == null ? null : urls.getString(key);
                if (url == null) {
                    callback.onError("URL_NOT_FOUND", bizCode + "/" + key);
                } else {
                    callback.onSuccess(url);
                }
            }
        });
    }
}
