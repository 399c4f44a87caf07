/*
 * Declares what a firmware upgrade screen must offer its driver: closing itself, toasts and
 * dialogs, a status code, a progress bar with side labels, an operation button and three text
 * fields. The implementer decides how each call appears.
 */
package com.tuya.smart.panel.newota.view;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The firmware upgrade screen. OTA status: 1 upgrading, 2 success, 3 failed, 4 NB waiting, 5 started.
 */
public interface IOtaUpdateView {
    void finishActivity();

    void showStatusToast(String msg);

    /**
     * The listener receives the user's answer; the two-argument overload below shows the dialog
     * without one.
     */
    void showDialog(String title, String msg, BooleanConfirmAndCancelListener listener);

    void showDialog(String title, String msg);

    void setOTAStatus(int status);

    void setCurrentProgress(int progress);

    void hideProgressBar();

    void showProgressBar();

    void showOperationButton();

    void hideOperationButton();

    void setOperationButtonText(String text);

    /**
     * The boolean sets whether this label shows, and the text is what it displays.
     */
    void setProgressBarLeftText(boolean visible, String text);

    void setProgressBarRightText(boolean visible, String text);

    void setSubTitle(String text);

    void setDescription(String text);

    void setBottomText(String text);
}
