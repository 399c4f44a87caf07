/*
 * Carries one scene's id, code, name, background, flags, and its condition and action lists. It is
 * Serializable so it can travel as an Intent extra, as ManualEditActivity sends it back.
 * SceneCacheDataManager sorts scenes by whether conditions is empty.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene: tap-to-run when it has no conditions, an automation otherwise.
 */
public class SmartSceneBean implements Serializable {
    /**
     * Public and created empty, so a bean that never receives conditions counts as tap-to-run.
     * SceneCacheDataManager calls isEmpty on this field directly, so it has to stay non-null.
     */
    public List<SceneCondition> conditions = new ArrayList<>();
    /**
     * Public like conditions, and also reachable through getActions and setActions.
     */
    public List<SceneTask> actions = new ArrayList<>();
    private String id;
    private String code;
    private String name;
    private String background;
    private boolean enabled;
    private boolean recommended;
    private boolean newLocalScene;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    /**
     * Stores the given list object itself, so later changes to that list show through getActions.
     */
    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }
}
