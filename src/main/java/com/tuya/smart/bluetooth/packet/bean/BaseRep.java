package com.tuya.smart.bluetooth.packet.bean;

/**
 * A decoded reply payload; success() tells whether the payload could be read.
 */
public class BaseRep {
    /**
     * Defaults to false; subclasses set it only after reading their payload.
     */
    protected boolean success;

    public boolean success() {
        return success;
    }
}
