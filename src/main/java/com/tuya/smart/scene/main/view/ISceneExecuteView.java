/*
 * Callbacks through which the scene execution presenter sizes the content, sets the scene name and
 * redraws the action rows.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteView {
    void resetContentLayoutHeight(int height, int listHeight);

    void updateSceneName(String name);

    void updateSceneTaskList(List<SceneTaskWrapper> tasks);
}
