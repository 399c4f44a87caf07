package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the vendor SDK's scene action bean (filled from the stand-in cloud's scenes). */
public class SceneTask implements Serializable {
    public String entityId;
    public String entityName;
    public String actionExecutor;
    public String actionDisplay;
    public HashMap<String, Object> executorProperty = new HashMap<>();

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public String getActionDisplay() {
        return actionDisplay;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }
}
