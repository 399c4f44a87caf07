package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The scene execution's state. timeoutRunningTasks and timeoutEntityTasks tell whether a task
 * changed.
 */
public interface ISceneExecuteModel {
    List<SceneTaskWrapper> getSceneTasks();

    List<Integer> getDelays();

    List<SceneTaskWrapper> getPendingTasks();

    String getSceneName();

    /**
     * True when a running task changed, so the view needs a refresh.
     */
    boolean timeoutRunningTasks();

    void executeTask(SceneTaskWrapper task);

    boolean timeoutEntityTasks(String entityId);
}
