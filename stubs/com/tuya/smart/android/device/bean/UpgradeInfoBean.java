package com.tuya.smart.android.device.bean;

/** Stand-in for the vendor SDK's firmware entry of a device module: upgradeStatus 0 none, 1 new version, 2 upgrading, 5 NB device asleep; timeout in seconds. */
public class UpgradeInfoBean {
    public int type;
    public int upgradeStatus;
    public String version;
    public String currentVersion;
    public String typeDesc;
    public String desc;
    public long fileSize;
    public int controlType;
    public int timeout;

    public int getType() {
        return type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getDesc() {
        return desc;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getControlType() {
        return controlType;
    }

    public int getTimeout() {
        return timeout;
    }
}
