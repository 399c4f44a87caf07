/*
 * Drives the camera control board. Model results and the numeric click codes both arrive as
 * Handler messages in handleMessage, which then refreshes the board view or runs a click handler.
 * Click handlers first check permissions and show loading on the camera panel. They then send
 * start or stop events through CameraEventSender, each tagged with this presenter's identity hash,
 * and start events go out on a background scheduler. startPreview and startPlayback switch the
 * model's play mode, lock the page tabs and send the matching stream events. The tabs unlock again
 * when handleMessage receives the outcome. onDestroy sets mModel to null, so methods that use the
 * model must not run after it.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.ITYControlBoardModel;
import com.tuya.smart.camera.whitepanel.model.TYControlBoardModel;
import com.tuya.smart.camera.whitepanel.view.ITYCameraPanelView;
import com.tuya.smart.camera.whitepanel.view.ITYControlBoardView;
import com.tuya.smart.utils.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ToastUtils;

/**
 * 功能描述：
 * 逻辑处理主类
 * <p>
 */

public class TYControlBoardPresenter extends BasePresenter {
    private Context mContext;
    /**
     * Owns the play mode, recording and talk state. It is created in the constructor and set to
     * null in onDestroy.
     */
    private ITYControlBoardModel mModel;
    private ITYControlBoardView mView;
    /**
     * Camera panel that shows loading, dialogs and the calendar. It also supplies
     * mCalendarManager.
     */
    private ITYCameraPanelView mCameraView;
    /**
     * Holds the selected day that startPlayback turns into its playback request.
     */
    private CalendarManager mCalendarManager;

    public TYControlBoardPresenter(Context context, ITYControlBoardView view, ITYCameraPanelView cameraView, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mCameraView = cameraView;
        mCalendarManager = mCameraView.getCalendManager();
        // The model receives this presenter's mHandler and the device id, so it can post messages
        // back that handleMessage dispatches.
        mModel = new TYControlBoardModel(context, mHandler, devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((BaseModel) mModel).onDestroy();
        mModel = null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every case handled here returns true. Any unknown code is passed on to BasePresenter.
        switch (msg.what){
            // A preview start, like a preview failure, ends the tab lock that startPreview set.
            case TYControlBoardModel.MSG_PREVIEW_START:{
                monitorCallback(msg);
                break;
            }
            // Playback start, no data, failure and SD card status all unlock the tabs locked by
            // startPlayback and refresh the playback toolbar.
            case TYControlBoardModel.MSG_PLAYBACK_START:
            case TYControlBoardModel.MSG_PLAYBACK_NO_DATA:{
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                break;
            }
            case TYControlBoardModel.MSG_PREVIEW_FAIL:{
                monitorCallback(msg);
                break;
            }

            case TYControlBoardModel.MSG_PLAYBACK_FAIL:{
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                break;
            }
            case TYControlBoardModel.MSG_SDCARD_STATUS:{
                mView.lockedPageTab(false);
                mView.updatePlayBackUIstatus();
                break;
            }

            case TYControlBoardModel.MSG_SNAPSHOT:
            case TYControlBoardModel.MSG_RECORD_START:
            case TYControlBoardModel.MSG_RECORD_STOP:{
                // Refreshes the toolbar for the current play mode: the preview toolbar in LIVE,
                // the playback toolbar in any other mode.
                if(mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE){
                    mView.updatePreviewUIstatus();
                }else {
                    mView.updatePlayBackUIstatus();
                }
                break;
            }
            case TYControlBoardModel.MSG_TALK_START:
            case TYControlBoardModel.MSG_TALK_STOP:
            case TYControlBoardModel.MSG_TALK_FAIL:{
                // Talk state changes refresh only the preview toolbar, whatever the play mode is.
                mView.updatePreviewUIstatus();
                break;
            }
            // The numeric codes below route to the click handlers or open screens for this device.
            case 91294:{
                handleRecordClick(msg);
                break;
            }
            case 91300:{
                mView.gotoPhotosActivity(mModel.getDevId());
                break;
            }
            case 91295:{
                snapshotClick(msg);
                break;
            }
            case 91293:{
                handleTalkBack();
                break;
            }

            case 91296:{
                handlePTZClick();
                break;
            }

            case 91297:{
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                break;
            }

            case 91291:{
                handleCalendarClick(msg);
                break;
            }
            default:{
                return super.handleMessage(msg);
            }
        }
        return true;
    }

    private void handlePTZClick() {
        mCameraView.showPTZDialog();
    }

    /**
     * The message is not read; the call only shows the calendar.
     */
    private void handleCalendarClick(Message msg) {
        mCameraView.showCalander();
    }

    /**
     * handle snapshot click
     * @param msg
     */
    private void snapshotClick(final Message msg) {
        // If requestPermission returns false, the click ends. A second check then confirms storage
        // access and shows a toast if it is still missing.
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            return;
        }

        if (!PermissionChecker.hasStoragePermission()) {
            ToastUtils.show(mContext, R.string.pps_not_storage);
            return;
        }

        mCameraView.showLoading();
        // Read now: the Looper recycles msg once handleMessage returns.
        final Object target = msg.obj;
        // Read now too: onDestroy may clear mModel before the send runs.
        final String devId = mModel.getDevId();

        // The start event is sent on RxJava's single-thread scheduler, off the calling thread. The
        // target and device id captured above keep it independent of msg and mModel.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START,target, System.identityHashCode(TYControlBoardPresenter.this));
            }
        }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                .subscribe();
    }

    /**
     * on controllerboard item click
     * @param functionName
     */
    public void onFuncClick(String functionName){
        // Passes the board item's function name straight to the model.
        mModel.onFuncClick(functionName);
    }

    public void handleTalkBack() {
        // Without record-audio permission, the method returns before showing loading or sending
        // anything.
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)) {
            return;
        }

        mCameraView.showLoading();

        // Works as a toggle. An active talk is stopped synchronously on the calling thread;
        // otherwise a start event is sent on the single-thread scheduler, using the device id
        // captured beforehand.
        if(mModel.isTalkBacking()){
            CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        }else {
            final String devId = mModel.getDevId();
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(TYControlBoardPresenter.this));
                }
            }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                    .subscribe();
        }
    }

    /**
     * Same toggle as handleTalkBack, but keyed on recording state and gated on storage permission.
     * The message is not read.
     */
    public void handleRecordClick(final Message msg) {
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10, R.string.pps_open_storage)) {
            return;
        }

        mCameraView.showLoading();

        if(mModel.isRecording()) {
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(this));
        }else{
            final String devId = mModel.getDevId();
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    CameraEventSender.sendSuccessEvent(devId,CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START,System.identityHashCode(TYControlBoardPresenter.this));
                }
            }).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single())
                    .subscribe();
        }
    }

    /**
     * Shared by preview start and preview failure. Whatever the message carries, both end the tab
     * lock and refresh the preview toolbar.
     */
    private void monitorCallback(Message msg){
        //set tab to enable
        mView.lockedPageTab(false);
        mView.updatePreviewUIstatus();
    }

    public boolean isRecording(){
        return mModel.isRecording();
    }

    public void startPlayback(){
        // Already in playback, so the call returns without changing anything.
        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            return;
        }

        // While recording, the mode is not switched here. The dialog sends a record stop only on
        // Confirm, and any button then calls shift2MoniterMode on the view.
        if(isRecording()){
            DialogUtil.createConfirmDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;

                                default:
                                    break;
                            }
                            mView.shift2MoniterMode();
                        }
                    }).show();
            return;
        }

        // The mode is set and the tabs are locked before any event is sent. The tabs stay locked
        // until a playback or SD card message reaches handleMessage.
        mModel.setMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mView.lockedPageTab(true);

        CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.PREVIEW,
                CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY, System.identityHashCode(this));

        // Only SD card state 1 requests playback data. Any other state is sent on as an SD card
        // status event carrying that value, and the tabs unlock at once.
        int sdcardstatus=mModel.stateSDCard();
        if(1==sdcardstatus){
            // A selected year of -3 is replaced by the current day before the date string is built
            // from year, month and day.
            if (mCalendarManager.getSelectedYear() == -3) {
                mCalendarManager.resetSelectCurrentDay();
            }

            String dateString = CalendarManager.getDayString(mCalendarManager.getSelectedYear(),mCalendarManager.getSelectedMonth(),mCalendarManager.getSelectedDay());

            // The loading overlay with the stream status text is shown while the day's data is
            // requested.
            mCameraView.togglevideoLoading(View.VISIBLE, mContext.getString(R.string.ipc_status_stream));

            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                    CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY, dateString, System.identityHashCode(this));
        }else {
            //SD卡状态错误
            CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, sdcardstatus, System.identityHashCode(this));
            mView.lockedPageTab(false);
        }

    }

    public void startPreview(){
        if (mModel.getPlaymode() == ICameraP2P.PLAYMODE.LIVE) {
            return;
        }

        // Mirrors startPlayback: while recording, Confirm stops the recording, and any button then
        // calls shift2PlayBackMode without switching the mode here.
        if(isRecording()){
            DialogUtil.createConfirmDialog(mContext,
                    mContext.getString(R.string.point_out),
                    mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(TYControlBoardPresenter.this));
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;

                                default:
                                    break;
                            }
                            mView.shift2PlayBackMode();
                        }
                    }).show();
            return;
        }

        // The mode is set and the tabs are locked first. The tabs stay locked until a preview
        // start or failure message reaches monitorCallback.
        mModel.setMode(ICameraP2P.PLAYMODE.LIVE);
        mView.lockedPageTab(true);
        // Playback is stopped before live play starts.
        CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.PREVIEW,
                CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK, System.identityHashCode(this));
        CameraEventSender.sendSuccessEvent(mModel.getDevId(),CameraNotifyModel.ACTION.PREVIEW,
                CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY, System.identityHashCode(this));
    }

    /**
     * Returns the model's preview function list as is; the playback getter below does the same for
     * playback.
     */
    public List<ControlFuncBean> getDataPreviewList(){
        return mModel.getPreviewFuncList();
    }

    public List<ControlFuncBean> getPlaybackDataList() {
        return mModel.getPlaybackFuncList();
    }
}
