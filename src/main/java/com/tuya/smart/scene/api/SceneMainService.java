package com.tuya.smart.scene.api;

import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

/**
 * The scene module's service: names the screen that shows a running scene.
 */
public class SceneMainService {

    public String getSceneExecuteActivity() {
        // A fully qualified name, so callers can start the screen by name.
        return MatrixSceneExecuteActivity.class.getName();
    }
}
