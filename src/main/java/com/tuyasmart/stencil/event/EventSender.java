package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DevControlPanelOpenedEventModel;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Posts the app's page events on the SDK's event bus.
 */
public class EventSender {

    /** Closes the screens opened before the current one. */
    public static void closeBeforeActivity() {
        // Every subscriber to PageCloseEventModel on the bus receives it; the event carries no
        // data.
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        TuyaSdk.getEventBus().post(new DevControlPanelOpenedEventModel(devId));
    }
}
