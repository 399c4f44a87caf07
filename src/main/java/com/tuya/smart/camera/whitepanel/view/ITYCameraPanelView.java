/*
 * Camera panel operations the control board calls back into: the playback calendar, the PTZ dialog
 * and calendar, and the loading indicators.
 */
package com.tuya.smart.camera.whitepanel.view;

import com.tuya.smart.camera.uiview.calendar.CalendarManager;

public interface ITYCameraPanelView {

    CalendarManager getCalendManager();

    void showPTZDialog();

    void showCalander();

    void showLoading();

    /** Hides the loading and the video loading. */
    void hideLoading();

    void togglevideoLoading(int visibility, String text);
}
