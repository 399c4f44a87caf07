/*
 * Lets the control board read a camera's play mode, talk, record and SD-card state, get its
 * preview and playback function lists, and pass on function clicks by name.
 */
package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.List;

public interface ITYControlBoardModel {

    ICameraP2P.PLAYMODE getPlaymode();

    void setMode(ICameraP2P.PLAYMODE mode);

    String getDevId();

    void onFuncClick(String functionName);

    boolean isTalkBacking();

    boolean isRecording();

    int stateSDCard();

    List<ControlFuncBean> getPreviewFuncList();

    List<ControlFuncBean> getPlaybackFuncList();
}
