package com.tuya.smart.android.base.event;

/** Stand-in for the vendor SDK's network status subscriber contract. */
public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
