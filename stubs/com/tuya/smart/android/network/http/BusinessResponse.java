package com.tuya.smart.android.network.http;

/** Stand-in for the vendor SDK's cloud API response. */
public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private Object result;

    public static BusinessResponse ok(Object result) {
        BusinessResponse r = new BusinessResponse();
        r.success = true;
        r.result = result;
        return r;
    }

    public static BusinessResponse error(String errorCode, String errorMsg) {
        BusinessResponse r = new BusinessResponse();
        r.errorCode = errorCode;
        r.errorMsg = errorMsg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getResult() {
        return result;
    }
}
