package com.tuya.smart.deviceconfig.result.eventbus;

import unnamed.DeviceConfigResultEvent2;

/**
 * Subscriber of the "pairing flow ended" event.
 */
public interface ConfigFailureEvent {
    void onEvent(DeviceConfigResultEvent2 resultEvent);
}
