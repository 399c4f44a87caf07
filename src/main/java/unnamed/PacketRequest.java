package unnamed;

import com.tuya.smart.bluetooth.sender.XResponse;

import java.util.UUID;

/**
 * One request for the sender: where it is written, its bytes, and who hears the result.
 */
public abstract class PacketRequest {
    private UUID serviceUuid;
    private UUID characterUuid;
    /**
     * Protected so subclasses can set it; the sender calls its onError and onCommandSuccess, so it
     * must not be null once sent.
     */
    protected XResponse response;

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getCharacterUuid() {
        return characterUuid;
    }

    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    public XResponse getResponse() {
        return response;
    }

    /** The whole packet to be fragmented into frames. */
    public abstract byte[] toPacket() throws Exception;
}
