package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the vendor SDK's cloud API request (name, home id, post data), answered by standin.Cloud.request. */
public class ApiParams {
    private final String apiName;
    private final Map<String, Object> postData = new HashMap<>();
    private long gid;

    /**
     * Drops apiVersion, unlike the SDK, which keeps it.
     */
    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
    }

    public void setSessionRequire(boolean sessionRequire) {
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

    public long getGid() {
        return gid;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
