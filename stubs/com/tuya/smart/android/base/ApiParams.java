package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor SDK's cloud API request: an API name, version and post data, answered by
 * the stand-in cloud (standin.Cloud.request).
 */
public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire;
    private long gid;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public long getGid() {
        return gid;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
