package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import de.greenrobot.event.EventBus;

/**
 * Posts camera operation events on the event bus; the camera's model and panel subscribe to them.
 */
public class CameraEventSender {

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int senderHash) {
        sendSuccessEvent(devId, action, subAction, null, senderHash);
    }

    /**
     * The event goes to every registered subscriber, and receivers filter by devId. senderHash
     * travels with it to identify the poster.
     */
    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object data, int senderHash) {
        EventBus.getDefault().post(new CameraNotifyModel(devId, action, subAction, data, senderHash));
    }
}
