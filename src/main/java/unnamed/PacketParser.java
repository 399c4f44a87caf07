/*
 * Each frame starts with a sequence byte, and frame 0 also carries a two-byte big-endian total
 * length. Frames must arrive numbered 0, 1, 2 and so on; a gap or stray frame discards the partial
 * packet. Once the buffered bytes reach the total, the first byte selects the key, and bytes 1 to
 * 16 and the remainder go to AesUtil.decrypt.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluetooth.packet.ISecretKey;
import com.tuya.smart.bluetooth.packet.bean.BaseRep;
import com.tuya.smart.bluetooth.packet.bean.DeviceInfoRep;
import com.tuya.smart.bluetooth.packet.bean.PairRep;
import com.tuya.smart.bluetooth.packet.bean.Ret;
import com.tuya.smart.bluetooth.packet.bean.SendWiFiInfoRep;
import com.tuya.smart.bluetooth.packet.bean.WiFiConfigResultRep;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Puts frames back together (see PacketSender), decrypts the packet with the key of the type it
 * names and decodes it; null until a whole packet has arrived, or when it cannot be read.
 */
public class PacketParser {
    private static final String TAG = "tyble_PacketParser";

    private final ISecretKey secretKey;
    private ByteArrayOutputStream buffer;
    private int total;
    private int seq;

    public PacketParser(ISecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public Ret parse(byte[] frame) {
        if (frame == null || frame.length < 2) {
            return null;
        }
        int frameSeq = frame[0] & 0xff;
        // A seq-0 frame of only 2 or 3 bytes falls through and clears any partial packet.
        if (frameSeq == 0 && frame.length > 3) {
            buffer = new ByteArrayOutputStream();
            // For example, header bytes 0x01 0x20 give a total of 288 payload bytes, not counting
            // frame headers.
            total = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
            buffer.write(frame, 3, frame.length - 3);
        } else if (buffer != null && frameSeq == seq) {
            // Later frames contribute everything after their single sequence byte.
            buffer.write(frame, 1, frame.length - 1);
        } else {
            buffer = null;
            return null;
        }
        seq = frameSeq + 1;
        // Any bytes past the total in the last frame are kept and passed on to decode.
        if (buffer.size() < total) {
            return null;
        }
        byte[] packet = buffer.toByteArray();
        // The buffer is dropped before decoding, so a failed decode still leaves the parser
        // waiting for a new frame 0.
        buffer = null;
        try {
            return decode(packet);
        } catch (Exception e) {
            L.e(TAG, "parse: " + e);
            return null;
        }
    }

    private Ret decode(byte[] packet) throws Exception {
        byte[] key = secretKey.getSecretKey(packet[0] & 0xff);
        // Only 16-byte keys (AES-128) are accepted.
        if (key == null || key.length != 16) {
            throw new WifiResponseException("no key for encrypt type " + (packet[0] & 0xff));
        }
        byte[] plain = AesUtil.decrypt(key, Arrays.copyOfRange(packet, 1, 17), Arrays.copyOfRange(packet, 17, packet.length));
        // Plaintext layout: bytes 1 to 2 hold the code, bytes 3 to 4 the data length, then the
        // data, then an int CRC32.
        int len = ((plain[3] & 0xff) << 8) | (plain[4] & 0xff);
        CRC32 crc = new CRC32();
        crc.update(plain, 0, 5 + len);
        // The CRC covers the five header bytes plus the data. For example, len 10 checks
        // plain[0..14] against the int at offset 15. A mismatch or a short array throws, and parse
        // logs it and returns null.
        if ((int) crc.getValue() != ByteReader.readInt(plain, 5 + len)) {
            throw new WifiResponseException("crc mismatch");
        }
        Ret ret = new Ret();
        ret.code = ((plain[1] & 0xff) << 8) | (plain[2] & 0xff);
        ret.data = Arrays.copyOfRange(plain, 5, 5 + len);
        // Codes 0, 1, 33 and 34 get typed replies; any other code gets a plain BaseRep, and
        // ret.data still holds the raw bytes.
        switch (ret.code) {
            case 0:
                ret.reps = new DeviceInfoRep(ret.data);
                break;
            case 1:
                ret.reps = new PairRep(ret.data);
                break;
            case 33:
                ret.reps = new SendWiFiInfoRep(ret.data);
                break;
            case 34:
                ret.reps = new WiFiConfigResultRep(ret.data);
                break;
            default:
                ret.reps = new BaseRep();
        }
        return ret;
    }
}
