/*
 * Subscriber contract with one callback that takes a ConfigEvent, named for main-thread delivery.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import unnamed.ConfigEvent;

public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(ConfigEvent event);
}
