package com.tuya.smart.android.config.bean;

/** Stand-in for the vendor SDK's pairing error entry (the app reads back only its message). */
public class ConfigErrorRespBean {
    private String errorMsg;

    /**
     * Drops its value; the SDK bean keeps it.
     */
    public void setErrorCode(String errorCode) {
    }

    public void setId(String id) {
    }

    public void setIconUrl(String iconUrl) {
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setName(String name) {
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
