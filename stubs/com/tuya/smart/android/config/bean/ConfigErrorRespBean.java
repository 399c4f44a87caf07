package com.tuya.smart.android.config.bean;

/**
 * Stand-in for the vendor SDK's pairing error entry.
 */
public class ConfigErrorRespBean {
    private String errorCode;
    private String id;
    private String iconUrl;
    private String errorMsg;
    private String name;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getName() {
        return name;
    }
}
