package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

/** Stand-in for the vendor camera SDK's P2P camera (preview, playback, snapshot, talkback, recording), answered by standin.SimulatedCamera. */
public interface ICameraP2P {

    enum PLAYMODE {
        LIVE, PLAYBACK
    }

    interface OperationCallBack {
        void onSuccess(String data);

        void onFailure(int errCode);
    }

    static ICameraP2P create(Context context, String devId) {
        return new standin.SimulatedCamera(context, devId);
    }

    boolean isSupport(String ability);

    int getSdStatus();

    void startPreview(OperationCallBack callBack);

    void stopPreview();

    void startPlayBack(String day, OperationCallBack callBack);

    void stopPlayBack();

    void snapshot(String folder, OperationCallBack callBack);

    void startAudioTalk(OperationCallBack callBack);

    void stopAudioTalk(OperationCallBack callBack);

    void startRecordLocalMp4(String folder, OperationCallBack callBack);

    void stopRecordLocalMp4(OperationCallBack callBack);
}
