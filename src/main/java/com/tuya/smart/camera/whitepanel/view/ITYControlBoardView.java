/*
 * Callbacks a control board presenter drives: locking the tabs, refreshing the live or playback
 * UI, switching mode and opening the album or motion-monitor screens.
 */
package com.tuya.smart.camera.whitepanel.view;

public interface ITYControlBoardView {

    void lockedPageTab(boolean locked);

    void updatePreviewUIstatus();

    void updatePlayBackUIstatus();

    void gotoPhotosActivity(String devId);

    void gotoMonitionMonitorActivity(String devId);

    void shift2MoniterMode();

    void shift2PlayBackMode();
}
