/*
 * Immutable value posted on the event bus that names a camera, an action and a sub-action, with an
 * optional payload. Receivers cast the payload by action: a target path for snapshots, a day
 * string for PLAYBACK_DATA, and an Integer status for SDCARD in the panel.
 */
package com.tuya.smart.camera.utils.event.model;

/**
 * An operation event of a camera panel: what to do (action, subAction) on which camera, with its data.
 */
public class CameraNotifyModel {

    public enum ACTION {
        SNAP_OPERATION, TALK_OPERATION, RECORD_OPERATION, PREVIEW, PLAYBACK_DATA, SDCARD
    }

    public enum SUB_ACTION {
        START, STOP, CONTROLBORAD_STOP_PLAY, CONTROLBORAD_STOP_PLAYBACK, CONTROLBORAD_START_PLAY,
        CONTROLBORAD_REQUEST_DAY, SDCARD_STATUS
    }

    private final String devId;
    private final ACTION action;
    private final SUB_ACTION subAction;
    private final Object data;
    /**
     * The panel fills this with System.identityHashCode of itself; no getter reads it back.
     */
    private final int senderHash;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, Object data, int senderHash) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.data = data;
        this.senderHash = senderHash;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public Object getData() {
        return data;
    }
}
