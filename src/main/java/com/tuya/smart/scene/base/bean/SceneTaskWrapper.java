/*
 * Pairs one scene action with a changeable execution state so the execution list can show how each
 * action is going. The executor and entity id are read straight from the wrapped task.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * One row of the scene execution list: an action and its state.
 */
public class SceneTaskWrapper {
    /**
     * These codes are also array indexes: MatrixSceneExecuteActivity indexes its STATES array with
     * getState(), so they must stay 0 to 3 in this order.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private final SceneTask task;
    /**
     * Every new wrapper starts as waiting.
     */
    private int state = STATE_WAITING;

    public SceneTaskWrapper(SceneTask task) {
        this.task = task;
    }

    public SceneTask getTask() {
        return task;
    }

    public String getActionExecutor() {
        return task.getActionExecutor();
    }

    public String getEntityId() {
        return task.getEntityId();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
