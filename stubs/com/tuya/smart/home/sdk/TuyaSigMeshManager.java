package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.SigMeshBean;

/** Stand-in for the vendor SDK's SIG mesh manager: the stand-in cloud has no SIG meshes. */
public class TuyaSigMeshManager {

    public SigMeshBean getSigMeshBean(String meshId) {
        return null;
    }
}
