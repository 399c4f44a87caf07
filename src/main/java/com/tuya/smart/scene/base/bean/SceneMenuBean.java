package com.tuya.smart.scene.base.bean;

/**
 * A scene as the scene lists hold it.
 */
public class SceneMenuBean extends SmartSceneBean {
}
