/*
 * Callback that receives a DeviceLinkEvent through onEvent.
 */
package com.tuya.smart.ble.event;

import unnamed.DeviceLinkEvent;

public interface BLELinkEvent {
    void onEvent(DeviceLinkEvent event);
}
