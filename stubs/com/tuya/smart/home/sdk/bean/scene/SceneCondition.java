package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/** Stand-in for the vendor SDK's scene condition bean (filled from the stand-in cloud's scenes). */
public class SceneCondition implements Serializable {
    public String entityId;

    public String getEntityId() {
        return entityId;
    }
}
