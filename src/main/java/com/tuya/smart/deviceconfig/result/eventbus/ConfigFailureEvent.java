package com.tuya.smart.deviceconfig.result.eventbus;

import unnamed.DeviceConfigFinishEvent;

/**
 * Subscriber of the "pairing flow ended" event.
 */
public interface ConfigFailureEvent {
    /**
     * Receives each DeviceConfigFinishEvent posted when a pairing flow ends.
     */
    void onEvent(DeviceConfigFinishEvent resultEvent);
}
