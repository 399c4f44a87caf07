package com.tuya.smart.android.mvp.bean;

/** Stand-in for the vendor SDK's MVP result: an error code and message, or an object. */
public class Result {
    public String errorCode;
    public String error;
    public Object obj;

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public Object getObj() {
        return obj;
    }
}
