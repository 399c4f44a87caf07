package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The scene execution's state: a() all tasks, b() the delay in seconds before each pending task,
 * c() the pending tasks, d() the scene name, e() times out the tasks still running, a(task) runs a
 * task, a(entityId) times out that entity's running tasks; e() and a(entityId) tell whether a
 * task changed.
 */
public interface ISceneExecuteModel {
    List<SceneTaskWrapper> a();

    List<Integer> b();

    List<SceneTaskWrapper> c();

    String d();

    boolean e();

    void a(SceneTaskWrapper task);

    boolean a(String entityId);
}
