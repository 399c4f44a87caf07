/*
 * Parses the scene from the launching Intent's JSON extra and hands it to SceneExecutePresenter.
 * It then renders what the presenter pushes back: the scene name, the content and list heights,
 * and one inflated row per action. Each list update rebuilds every row from scratch.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.SceneExecutePresenter;

/**
 * A running scene ("extra_execute_scene", the scene as JSON): its actions and how each went.
 */
public class MatrixSceneExecuteActivity extends BaseActivity implements ISceneExecuteView {
    /**
     * Indexed by SceneTaskWrapper state, so the order must match STATE_WAITING to STATE_FAILED (0
     * to 3). A state outside that range throws when rows are built.
     */
    private static final int[] STATES = {R.string.scene_task_waiting, R.string.scene_task_running,
            R.string.scene_task_done, R.string.scene_task_failed};
    private SceneExecutePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_execute);
        // The extra must hold a scene as JSON; fastjson maps its fields onto SmartSceneBean.
        SmartSceneBean scene = JSON.parseObject(getIntent().getStringExtra("extra_execute_scene"), SmartSceneBean.class);
        presenter = new SceneExecutePresenter(this, this, scene);
        // refreshScene is the first call into the presenter once it exists; the view methods below
        // are what it calls back.
        presenter.refreshScene();
    }

    @Override
    public void resetContentLayoutHeight(int height, int listHeight) {
        // Both heights are written into the existing layout params, which take effect only on a
        // new layout pass. requestLayout on the outer container asks for that pass.
        findViewById(R.id.ll_execute_content).getLayoutParams().height = height;
        findViewById(R.id.sv_execute_tasks).getLayoutParams().height = listHeight;
        findViewById(R.id.ll_execute_content).requestLayout();
    }

    @Override
    public void updateSceneName(String name) {
        ((TextView) findViewById(R.id.tv_execute_scene_name)).setText(name);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> tasks) {
        ViewGroup list = findViewById(R.id.ll_execute_tasks);
        // Old rows are removed first, so a repeated call replaces the list instead of appending to
        // it.
        list.removeAllViews();
        for (SceneTaskWrapper task : tasks) {
            // Inflated against the list so it gets the right layout params, but not attached
            // (false); addView below attaches it once its text is set.
            View row = LayoutInflater.from(this).inflate(R.layout.scene_item_execute_task, list, false);
            ((TextView) row.findViewById(R.id.tv_task_name)).setText(task.getTask().getEntityName());
            ((TextView) row.findViewById(R.id.tv_task_action)).setText(task.getTask().getActionDisplay());
            ((TextView) row.findViewById(R.id.tv_task_state)).setText(STATES[task.getState()]);
            list.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
