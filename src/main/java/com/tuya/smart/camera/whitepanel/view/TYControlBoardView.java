/*
 * Builds the camera control board from a layout, hands each tap to a TYControlBoardPresenter, and
 * redraws itself when the presenter calls back through ITYControlBoardView. The presenter and the
 * camera panel arrive in init, so init must run before any tap, status update or onDestroy. Each
 * mode change rebuilds the function grid from the presenter's list for that mode and swaps the
 * backgrounds of the two tabs.
 */
package com.tuya.smart.camera.whitepanel.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.activity.CameraAlbumActivity;
import com.tuya.smart.camera.whitepanel.activity.CameraMotionMonitorActivity;
import com.tuya.smart.camera.whitepanel.presenter.TYControlBoardPresenter;

import java.util.List;

/**
 * The camera panel's control board: the Live and Playback tabs and the function buttons of the
 * current mode, each showing its state.
 */
public class TYControlBoardView extends LinearLayout implements ITYControlBoardView, View.OnClickListener {
    /**
     * Created in init; every click and status update goes through it, so none of them may come
     * before init.
     */
    private TYControlBoardPresenter mPresenter;
    /**
     * Source of the loading hide and of the calendar that feeds the playback day line.
     */
    private ITYCameraPanelView mPanel;
    private TextView mLiveTab;
    private TextView mPlaybackTab;
    private TextView mDayText;
    private GridLayout mFuncGrid;

    public TYControlBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the ids below are found among its own children.
        inflate(context, R.layout.camera_control_board, this);
        mLiveTab = findViewById(R.id.camera_tab_live);
        mPlaybackTab = findViewById(R.id.camera_tab_playback);
        mDayText = findViewById(R.id.camera_playback_day);
        mFuncGrid = findViewById(R.id.camera_func_grid);
        mLiveTab.setOnClickListener(this);
        mPlaybackTab.setOnClickListener(this);
    }

    /** Creates the presenter; the panel must be ready (its calendar) by then. */
    public void init(ITYCameraPanelView panel, String devId) {
        mPanel = panel;
        mPresenter = new TYControlBoardPresenter(getContext(), this, panel, devId);
        // The board starts in live mode: live tab highlighted and the preview functions shown.
        showFuncs(mPresenter.getDataPreviewList(), true);
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by identity; any other clicked view is a function button built in
        // showFuncs, whose tag holds its name.
        if (v == mLiveTab) {
            mPresenter.startPreview();
        } else if (v == mPlaybackTab) {
            mPresenter.startPlayback();
        } else {
            mPresenter.onFuncClick((String) v.getTag());
        }
    }

    /**
     * Highlights one tab and replaces every grid button. Each button's name is both its label and
     * its tag, so two functions with the same name reach the presenter as the same click.
     */
    private void showFuncs(List<ControlFuncBean> funcs, boolean live) {
        mLiveTab.setBackgroundResource(live ? R.drawable.camera_func_on : R.drawable.camera_func_off);
        mPlaybackTab.setBackgroundResource(live ? R.drawable.camera_func_off : R.drawable.camera_func_on);
        mFuncGrid.removeAllViews();
        for (ControlFuncBean func : funcs) {
            Button button = new Button(getContext());
            button.setText(func.getName());
            button.setTag(func.getName());
            button.setBackgroundResource(func.getIcon());
            // The selected state mirrors the function's on/off state, so the button's drawable can
            // show it.
            button.setSelected(func.isState());
            button.setOnClickListener(this);
            mFuncGrid.addView(button);
        }
    }

    @Override
    public void lockedPageTab(boolean locked) {
        // Both tabs are disabled together, so neither mode switch can start while the board is
        // locked.
        mLiveTab.setEnabled(!locked);
        mPlaybackTab.setEnabled(!locked);
    }

    @Override
    public void updatePreviewUIstatus() {
        mPanel.hideLoading();
        mDayText.setVisibility(GONE);
        showFuncs(mPresenter.getDataPreviewList(), true);
    }

    @Override
    public void updatePlayBackUIstatus() {
        mPanel.hideLoading();
        CalendarManager calendar = mPanel.getCalendManager();
        mDayText.setText(getContext().getString(R.string.camera_playback_day, CalendarManager.getDayString(
                calendar.getSelectedYear(), calendar.getSelectedMonth(), calendar.getSelectedDay())));
        // A selected year of -3 hides the day line; the text above is still set before the check.
        mDayText.setVisibility(calendar.getSelectedYear() == -3 ? GONE : VISIBLE);
        showFuncs(mPresenter.getPlaybackDataList(), false);
    }

    @Override
    public void gotoPhotosActivity(String devId) {
        getContext().startActivity(new Intent(getContext(), CameraAlbumActivity.class).putExtra("devId", devId));
    }

    @Override
    public void gotoMonitionMonitorActivity(String devId) {
        getContext().startActivity(new Intent(getContext(), CameraMotionMonitorActivity.class).putExtra("devId", devId));
    }

    /**
     * Mode shifts reuse the update methods, so a shift and a status update draw the board the same
     * way.
     */
    @Override
    public void shift2MoniterMode() {
        updatePreviewUIstatus();
    }

    @Override
    public void shift2PlayBackMode() {
        updatePlayBackUIstatus();
    }
}
