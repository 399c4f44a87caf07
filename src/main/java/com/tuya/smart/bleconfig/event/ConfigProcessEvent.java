/*
 * Callback that receives one device configuration result event.
 */
package com.tuya.smart.bleconfig.event;

import unnamed.DeviceConfigResultEvent;

public interface ConfigProcessEvent {
    void onEvent(DeviceConfigResultEvent event);
}
