package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the vendor SDK's device bean (the fields the app reads, filled from the stand-in cloud). */
public class DeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String productId;
    public String uuid;
    public String localKey;
    public Boolean isOnline = true;
    public Map<String, Object> dps = new HashMap<>();
    public Map<String, SchemaBean> schemaMap = new HashMap<>();
    public String meshId;
    public boolean zigBeeSubDev;
    public boolean blueMesh;
    public boolean sigMesh;
    public ProductBean productBean = new ProductBean();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    /** The stand-in home's devices that are online are reachable on the local network. */
    public Boolean getIsLocalOnline() {
        return isOnline;
    }

    public String getMeshId() {
        return meshId;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public boolean isBleMesh() {
        return blueMesh || sigMesh;
    }
}
