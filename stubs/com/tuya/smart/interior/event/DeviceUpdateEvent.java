package com.tuya.smart.interior.event;

import unnamed.DeviceChangeEvent;

/** Stand-in for the vendor SDK's device change subscriber contract. */
public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceChangeEvent event);
}
