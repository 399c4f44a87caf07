/*
 * Drives a camera's P2P session for the control board. The constructor opens the session,
 * registers on the event bus and starts the live preview. CameraNotifyModel events for this devId
 * become P2P calls, each with a callback that posts a success or failure code to the handler. post
 * also keeps the recording and talk flags, which the function lists show as on or off. Function
 * clicks map to their own codes and go straight to the handler. onDestroy stops further messages,
 * unregisters from the bus and stops the preview.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.whitepanel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The control board's camera: its function lists from the camera's abilities, the clicks posted as
 * message codes, and the camera operations asked for by CameraNotifyModel events, whose results are
 * posted back as the codes below.
 */
public class TYControlBoardModel extends BaseModel implements ITYControlBoardModel {
    public static final String FUNC_SNAPSHOT = "Snapshot";
    public static final String FUNC_TALK = "Talk";
    public static final String FUNC_RECORD = "Record";
    public static final String FUNC_PTZ = "PTZ";
    public static final String FUNC_CALENDAR = "Calendar";
    public static final String FUNC_ALBUM = "Album";
    public static final String FUNC_MOTION = "Motion";

    /**
     * Result codes, sent to the handler as msg.what; obj carries the callback's data or its error
     * code.
     */
    public static final int MSG_SNAPSHOT = 2018;
    public static final int MSG_RECORD_START = 2019;
    public static final int MSG_RECORD_STOP = 2020;
    public static final int MSG_TALK_START = 2021;
    public static final int MSG_TALK_STOP = 2022;
    public static final int MSG_TALK_FAIL = 2023;
    public static final int MSG_PLAYBACK_START = 2025;
    public static final int MSG_PREVIEW_START = 2033;
    public static final int MSG_PLAYBACK_FAIL = 2039;
    public static final int MSG_SDCARD_STATUS = 2040;
    public static final int MSG_PREVIEW_FAIL = 2041;
    public static final int MSG_PLAYBACK_NO_DATA = 2046;

    /**
     * Click codes for onFuncClick; a name with no entry sends nothing.
     */
    private static final Map<String, Integer> FUNC_CODES = new HashMap<>();

    static {
        FUNC_CODES.put(FUNC_CALENDAR, 91291);
        FUNC_CODES.put(FUNC_TALK, 91293);
        FUNC_CODES.put(FUNC_RECORD, 91294);
        FUNC_CODES.put(FUNC_SNAPSHOT, 91295);
        FUNC_CODES.put(FUNC_PTZ, 91296);
        FUNC_CODES.put(FUNC_MOTION, 91297);
        FUNC_CODES.put(FUNC_ALBUM, 91300);
    }

    private final String devId;
    private final ICameraP2P mCameraP2P;
    /**
     * setMode is the only writer; the value starts as LIVE.
     */
    private ICameraP2P.PLAYMODE playmode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Both flags change only in post from result codes, so they reflect the last result delivered
     * rather than the last request.
     */
    private boolean talkBacking;
    private boolean recording;
    /**
     * Set in onDestroy. After that, post still updates the flags but sends no message.
     */
    private boolean destroyed;

    public TYControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        this.devId = devId;
        mCameraP2P = ICameraP2P.create(context, devId);
        // The preview's result arrives on the handler as MSG_PREVIEW_START or MSG_PREVIEW_FAIL.
        EventBus.getDefault().register(this);
        mCameraP2P.startPreview(answer(MSG_PREVIEW_START, MSG_PREVIEW_FAIL));
    }

    /** Where the camera's snapshots go: under the app's files. */
    public static File getAlbumDir(Context context, String devId) {
        // Each camera gets its own folder under the app's files: devId abc gives the files
        // directory plus camera/abc. Recordings go here, snapshot clicks carry this path, and
        // CameraAlbumActivity lists it.
        return new File(context.getFilesDir(), "camera/" + devId);
    }

    public void onEventMainThread(CameraNotifyModel event) {
        // Events for other cameras are ignored.
        if (!devId.equals(event.getDevId())) {
            return;
        }
        // Only the talk and record cases read this; any sub-action other than START means stop for
        // them.
        boolean start = event.getSubAction() == CameraNotifyModel.SUB_ACTION.START;
        switch (event.getAction()) {
            case SNAP_OPERATION:
                // The event data is the target path. Success and failure both post MSG_SNAPSHOT,
                // with the result data or the error code as obj.
                mCameraP2P.snapshot((String) event.getData(), answer(MSG_SNAPSHOT, MSG_SNAPSHOT));
                break;
            case TALK_OPERATION:
                if (start) {
                    // A failed start or stop both post MSG_TALK_FAIL, which post treats as not
                    // talking.
                    mCameraP2P.startAudioTalk(answer(MSG_TALK_START, MSG_TALK_FAIL));
                } else {
                    mCameraP2P.stopAudioTalk(answer(MSG_TALK_STOP, MSG_TALK_FAIL));
                }
                break;
            case RECORD_OPERATION:
                if (start) {
                    // Records into the album folder. A failed start posts MSG_RECORD_STOP, so
                    // recording becomes false.
                    mCameraP2P.startRecordLocalMp4(getAlbumDir(mContext, devId).getPath(), answer(MSG_RECORD_START, MSG_RECORD_STOP));
                } else {
                    mCameraP2P.stopRecordLocalMp4(answer(MSG_RECORD_STOP, MSG_RECORD_STOP));
                }
                break;
            case PREVIEW:
                // The two stop sub-actions stop live preview or playback. Every other sub-action,
                // CONTROLBORAD_START_PLAY included, starts the live preview.
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY) {
                    mCameraP2P.stopPreview();
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK) {
                    mCameraP2P.stopPlayBack();
                } else {
                    mCameraP2P.startPreview(answer(MSG_PREVIEW_START, MSG_PREVIEW_FAIL));
                }
                break;
            case PLAYBACK_DATA:
                // The data is a day string, such as the one posted by CameraPanelActivity's date
                // picker.
                mCameraP2P.startPlayBack((String) event.getData(), answer(MSG_PLAYBACK_START, MSG_PLAYBACK_FAIL));
                break;
            case SDCARD:
                // Only relays the payload to the handler as MSG_SDCARD_STATUS; no camera call is
                // made.
                post(MSG_SDCARD_STATUS, event.getData());
                break;
        }
    }

    /** A camera callback posting one code on success and another on failure (-2: no recordings that day). */
    private ICameraP2P.OperationCallBack answer(final int success, final int failure) {
        return new ICameraP2P.OperationCallBack() {
            @Override
            public void onSuccess(String data) {
                post(success, data);
            }

            @Override
            public void onFailure(int errCode) {
                // Any operation failing with -2 posts MSG_PLAYBACK_NO_DATA instead of its own
                // failure code, a snapshot included; obj is always the error code.
                post(errCode == -2 ? MSG_PLAYBACK_NO_DATA : failure, errCode);
            }
        };
    }

    private void post(int what, Object obj) {
        // recording is true only after MSG_RECORD_START. talkBacking is true only after
        // MSG_TALK_START and becomes false after a stop or a failure. Other codes leave both flags
        // alone.
        if (what == MSG_RECORD_START || what == MSG_RECORD_STOP) {
            recording = what == MSG_RECORD_START;
        } else if (what == MSG_TALK_START || what == MSG_TALK_STOP || what == MSG_TALK_FAIL) {
            talkBacking = what == MSG_TALK_START;
        }
        // Callbacks arriving after onDestroy still update the flags but reach no handler.
        if (!destroyed) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    @Override
    public void onFuncClick(String functionName) {
        Integer code = FUNC_CODES.get(functionName);
        if (code != null) {
            // Only the snapshot click (91295) carries the album path as obj; every other click
            // sends null.
            Object obj = code == 91295 ? getAlbumDir(mContext, devId).getPath() : null;
            mHandler.sendMessage(mHandler.obtainMessage(code, obj));
        }
    }

    private static void add(List<ControlFuncBean> list, String name, boolean state) {
        // The icon follows the state, using the on or off drawable.
        list.add(new ControlFuncBean(name, state ? R.drawable.camera_func_on : R.drawable.camera_func_off, state));
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        // Order is Snapshot, Talk, Record, PTZ, Album, Motion. Talk, PTZ and Motion appear only
        // when the camera reports that ability. Talk and Record show the current flags.
        List<ControlFuncBean> list = new ArrayList<>();
        add(list, FUNC_SNAPSHOT, false);
        if (mCameraP2P.isSupport("talk")) {
            add(list, FUNC_TALK, talkBacking);
        }
        add(list, FUNC_RECORD, recording);
        if (mCameraP2P.isSupport("ptz")) {
            add(list, FUNC_PTZ, false);
        }
        add(list, FUNC_ALBUM, false);
        if (mCameraP2P.isSupport("motion")) {
            add(list, FUNC_MOTION, false);
        }
        return list;
    }

    @Override
    public List<ControlFuncBean> getPlaybackFuncList() {
        // Playback offers a fixed list with no ability checks; only Record reflects live state.
        List<ControlFuncBean> list = new ArrayList<>();
        add(list, FUNC_SNAPSHOT, false);
        add(list, FUNC_RECORD, recording);
        add(list, FUNC_CALENDAR, false);
        add(list, FUNC_ALBUM, false);
        return list;
    }

    @Override
    public ICameraP2P.PLAYMODE getPlaymode() {
        return playmode;
    }

    @Override
    public void setMode(ICameraP2P.PLAYMODE mode) {
        playmode = mode;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public boolean isTalkBacking() {
        return talkBacking;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public int stateSDCard() {
        // Asks the camera on each call; the value is not cached here.
        return mCameraP2P.getSdStatus();
    }

    @Override
    public void onDestroy() {
        // Set first so that callbacks arriving during or after teardown send no messages.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        mCameraP2P.stopPreview();
    }
}
