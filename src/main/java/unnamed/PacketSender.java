/*
 * Requests queue up until start(); next() then takes one at a time, splits its packet into frames
 * and writes frame 0. Each later frame is written only when the writer reports the previous one
 * through onWriteResult. A non-null current means a request is in flight and blocks the queue. A
 * failure to encode, a refused write or a failed write result sends onError to that request's
 * response, and the sender moves on to the next request.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluetooth.sender.IWriter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues requests and writes them one frame at a time, the next frame after each write result.
 * Frame 0 is seq(1) totalLength(2) then up to 17 bytes; frame n is seq(1) then up to 19 bytes.
 */
public class PacketSender {
    private static final String TAG = "tyble_PacketSender";
    public static final int MTU = 20;

    private final IWriter writer;
    private final LinkedList<PacketRequest> queue = new LinkedList<>();
    private PacketRequest current;
    private List<byte[]> frames;
    private int index;
    private boolean started;

    public PacketSender(IWriter writer) {
        this.writer = writer;
    }

    public void start() {
        started = true;
        next();
    }

    /**
     * Dropped requests get no callback and started stays set; a write result arriving after this
     * is ignored because current is null.
     */
    public void reset() {
        queue.clear();
        current = null;
    }

    public void send(PacketRequest request) {
        queue.add(request);
        next();
    }

    public static List<byte[]> split(byte[] packet) {
        List<byte[]> list = new ArrayList<>();
        byte[] first = ByteArrayUtils.concat(new byte[]{0, (byte) (packet.length >> 8), (byte) packet.length},
                ByteArrayUtils.copyOfRange(packet, 0, Math.min(MTU - 3, packet.length)));
        list.add(first);
        // Offsets run 17, 36, 55, ... while below the length, so a 40-byte packet gives frames at
        // offsets 0, 17 and 36 (three frames). An empty packet gives frame 0 alone, carrying
        // length 0.
        for (int off = MTU - 3, seq = 1; off < packet.length; off += MTU - 1, seq++) {
            list.add(ByteArrayUtils.concat(new byte[]{(byte) seq},
                    ByteArrayUtils.copyOfRange(packet, off, Math.min(MTU - 1, packet.length - off))));
        }
        return list;
    }

    private void next() {
        // Loops so that a request whose encoding fails is skipped and the next queued one is tried
        // at once.
        while (started && current == null && !queue.isEmpty()) {
            PacketRequest request = queue.poll();
            try {
                frames = split(request.toPacket());
            } catch (Exception e) {
                L.e(TAG, "encode: " + e.getMessage());
                request.getResponse().onError(e);
                continue;
            }
            current = request;
            index = 0;
            writeCurrent();
        }
    }

    private void writeCurrent() {
        if (!writer.writeFrame(current.getServiceUuid(), current.getCharacterUuid(), frames.get(index))) {
            // The writer's state check runs before the request is failed and the queue moves on.
            writer.checkStateLock();
            fail(new WifiPacketException("write refused"));
        }
    }

    private void fail(Exception e) {
        PacketRequest request = current;
        current = null;
        request.getResponse().onError(e);
        next();
    }

    public void onWriteResult(boolean success) {
        if (current == null) {
            return;
        }
        if (!success) {
            fail(new WifiPacketException("write failed"));
            return;
        }
        // The request succeeds only after its last frame's result comes back as success.
        if (++index < frames.size()) {
            writeCurrent();
            return;
        }
        PacketRequest request = current;
        current = null;
        request.getResponse().onCommandSuccess();
        next();
    }
}
