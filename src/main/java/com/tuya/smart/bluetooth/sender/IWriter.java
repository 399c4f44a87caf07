package com.tuya.smart.bluetooth.sender;

import java.util.UUID;

/**
 * Writes one frame to a characteristic; false when nothing was written.
 */
public interface IWriter {
    boolean writeFrame(UUID service, UUID character, byte[] value);

    /**
     * Uses the no-response write type; false still means nothing was written.
     */
    boolean writeFrameNoRsp(UUID service, UUID character, byte[] value);

    void checkStateLock();
}
