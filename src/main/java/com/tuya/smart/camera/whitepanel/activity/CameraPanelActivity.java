/*
 * Hosts a camera's panel. It titles the screen with the device name, binds the video status, the
 * loading views and the control board, and registers on the event bus before initialising the
 * board with this activity and the devId. The board calls back through ITYCameraPanelView to show
 * the PTZ list, the playback date picker and the loading states. The picker stores the chosen day
 * in the CalendarManager and posts a playback request event. Bus events for this camera update the
 * status line, and onDestroy both unregisters and tears the board down.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.TYControlBoardView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * A camera's panel, started with its "devId": the video area, the loading and the control board.
 */
public class CameraPanelActivity extends Activity implements ITYCameraPanelView {
    /**
     * Starts with no day selected (year -3) until the date picker sets one, and is exposed through
     * getCalendManager.
     */
    private final CalendarManager mCalendarManager = new CalendarManager();
    private String mDevId;
    private TextView mVideoStatus;
    private TextView mVideoLoading;
    private View mLoading;
    private TYControlBoardView mBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_panel_activity);
        mDevId = getIntent().getStringExtra("devId");
        // The device may be missing from the cached data; the title then shows the raw devId
        // instead of a name.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        ((TextView) findViewById(R.id.camera_title)).setText(device == null ? mDevId : device.getName());
        mVideoStatus = findViewById(R.id.camera_video_status);
        mVideoLoading = findViewById(R.id.camera_video_loading);
        mLoading = findViewById(R.id.camera_loading);
        mBoard = findViewById(R.id.camera_board);
        // The bus delivers every posted CameraNotifyModel to onEventMainThread on the main thread,
        // until the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mBoard.init(this, mDevId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mBoard.onDestroy();
        super.onDestroy();
    }

    /** The video area shows the SD-card status the board sends, until the next play request. */
    public void onEventMainThread(CameraNotifyModel event) {
        // Events for other cameras are ignored. mDevId must be non-null, since equals is called on
        // it.
        if (!mDevId.equals(event.getDevId())) {
            return;
        }
        if (event.getAction() == CameraNotifyModel.ACTION.SDCARD) {
            // SDCARD events carry the status as an Integer, which is formatted into the
            // camera_sdcard_status text.
            mVideoStatus.setText(getString(R.string.camera_sdcard_status, (Integer) event.getData()));
        } else if (event.getAction() == CameraNotifyModel.ACTION.PREVIEW || event.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA) {
            mVideoStatus.setText("");
        }
    }

    @Override
    public CalendarManager getCalendManager() {
        return mCalendarManager;
    }

    @Override
    public void showPTZDialog() {
        // Each item publishes its index as a string under ptz_control; the third item sends
        // {"ptz_control":"2"}. A new device instance is made per click, and with a null callback
        // the result is not awaited.
        new AlertDialog.Builder(this)
                .setTitle(R.string.camera_ptz)
                .setItems(R.array.camera_ptz_directions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TuyaHomeSdk.newDeviceInstance(mDevId).publishDps("{\"ptz_control\":\"" + which + "\"}", null);
                    }
                })
                .show();
    }

    @Override
    public void showCalander() {
        // The picker opens on today; like Calendar, DatePickerDialog counts months from 0.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month + 1 converts the picker's 0-based month to the 1-based months that
                // CalendarManager and getDayString expect.
                mCalendarManager.setSelectDay(year, month + 1, dayOfMonth);
                // Shows the stream-loading text before the request goes out; hideLoading hides it
                // again.
                togglevideoLoading(View.VISIBLE, getString(R.string.ipc_status_stream));
                // The event carries the formatted day, which TYControlBoardModel passes to
                // startPlayBack. This activity's identity hash marks it as the sender. Being
                // registered, this activity also receives the event itself and clears its status
                // line.
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY,
                        CalendarManager.getDayString(year, month + 1, dayOfMonth), System.identityHashCode(CameraPanelActivity.this));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides both the general loading view and the video loading text, while showLoading shows
        // only the former.
        mLoading.setVisibility(View.GONE);
        mVideoLoading.setVisibility(View.GONE);
    }

    @Override
    public void togglevideoLoading(int visibility, String text) {
        mVideoLoading.setText(text);
        mVideoLoading.setVisibility(visibility);
    }
}
