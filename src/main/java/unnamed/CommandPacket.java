/*
 * Builds one encrypted command. The plain part is type(1), code(2), length(2), data and a CRC32(4)
 * over everything before it. The output is the encrypt type byte, then the 16-byte IV, then the
 * AES output for the plain part. Builder sets the fields on a single instance, and toPacket runs
 * only with a 16-byte key.
 */
package unnamed;

import com.tuya.smart.bluetooth.sender.XResponse;

import java.security.SecureRandom;
import java.util.zip.CRC32;

/**
 * One command. Plain: type(1) code(2) length(2) data crc32(4); packet: encryptType(1) iv(16)
 * AES-CBC(key, iv, plain). Without an IV a random one is used.
 */
public class CommandPacket extends PacketRequest {
    private int type;
    private int code;
    private byte[] data = new byte[0];
    /**
     * dataLength must not exceed data.length, or the copy below throws; the header keeps only its
     * low 16 bits.
     */
    private int dataLength;
    private byte[] secretKey;
    private byte[] iv;
    private int encryptType;

    @Override
    public byte[] toPacket() throws Exception {
        // Only a 16-byte (AES-128) key is accepted; anything else, including null, fails before
        // any bytes are built.
        if (secretKey == null || secretKey.length != 16) {
            throw new WifiPacketException("no key for encrypt type " + encryptType);
        }
        // 9 = type 1 + code 2 + length 2 + CRC 4. For example, 3 bytes of data make a 12-byte
        // plain part.
        byte[] plain = new byte[9 + dataLength];
        plain[0] = (byte) type;
        // Big-endian, high byte first. For example, code 0x0102 is written as 01 02.
        plain[1] = (byte) (code >> 8);
        plain[2] = (byte) code;
        plain[3] = (byte) (dataLength >> 8);
        plain[4] = (byte) dataLength;
        System.arraycopy(data, 0, plain, 5, dataLength);
        CRC32 crc = new CRC32();
        // The CRC covers the 5 header bytes and the data, and is appended big-endian in the next 4
        // bytes.
        crc.update(plain, 0, 5 + dataLength);
        int crcValue = (int) crc.getValue();
        for (int i = 0; i < 4; i++) {
            plain[5 + dataLength + i] = (byte) (crcValue >> (24 - 8 * i));
        }
        byte[] vector = iv;
        // Each call with no IV set draws a fresh random 16-byte IV.
        if (vector == null) {
            vector = new byte[16];
            new SecureRandom().nextBytes(vector);
        }
        // The IV travels unencrypted in the header so the receiver can decrypt with the shared
        // key.
        byte[] head = ByteArrayUtils.concat(new byte[]{(byte) encryptType}, vector);
        return ByteArrayUtils.concat(head, AesUtil.encrypt(secretKey, vector, plain));
    }

    public static class Builder {
        /**
         * Every setter changes this one instance, and build returns it, not a copy.
         */
        private final CommandPacket packet = new CommandPacket();

        public Builder setType(int type) {
            packet.type = type;
            return this;
        }

        public Builder setCode(int code) {
            packet.code = code;
            return this;
        }

        public Builder setData(byte[] data) {
            packet.data = data;
            return this;
        }

        public Builder setDataLength(int dataLength) {
            packet.dataLength = dataLength;
            return this;
        }

        public Builder setSecretKey(byte[] secretKey) {
            packet.secretKey = secretKey;
            return this;
        }

        public Builder setIv(byte[] iv) {
            packet.iv = iv;
            return this;
        }

        public Builder setEncryptType(int encryptType) {
            packet.encryptType = encryptType;
            return this;
        }

        public Builder setResponse(XResponse response) {
            packet.response = response;
            return this;
        }

        public CommandPacket build() {
            return packet;
        }
    }
}
