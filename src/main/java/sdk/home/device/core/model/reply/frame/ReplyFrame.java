/*
 * Decodes a fixed-size reply frame into public fields. parse validates the frame, and the byte[]
 * constructor copies bytes 1 to 12 into fields that the getters expose under other names. The
 * other constructor makes an empty frame tagged only with where its data came from.
 */
package sdk.home.device.core.model.reply.frame;

import org.jetbrains.annotations.Nullable;

import app.wifi.udp.CommandFrames;

import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType;

public class ReplyFrame {
    public boolean flag = false;
    public int length = 0x00;
    public Byte sequence = (byte) 0x00;
    public int status = 0x00;

    public Byte value1 = (byte) 0x00;
    public Byte value2 = (byte) 0x00;
    public Byte value3 = (byte) 0x00;
    public Byte value4 = (byte) 0x00;
    public Byte value5 = (byte) 0x00;
    public int checksum = 0x00;
    public StatusDataFromType source;
    public Byte value6 = (byte) 0x00;
    public Byte value7 = (byte) 0x00;

    /** Byte 1: the device type that the status parsers are chosen by. */
    public int getCommand() {
        return length;
    }

    public int getDeviceType() {
        return length;
    }

    /** Byte 10. */
    public int getVersionNum() {
        return checksum;
    }

    public boolean isPower() {
        return flag;
    }

    public Byte getModeType() {
        return sequence;
    }

    public Byte getSpeed() {
        return value1;
    }

    public Byte getValueKeep1() {
        return value6;
    }

    public Byte getValueKeep2() {
        return value7;
    }

    public ReplyFrame(StatusDataFromType from) {
        source = from;
    }

    /**
     * Returns null for a null array, fewer than 14 bytes, a first byte other than 0x81, or byte 13
     * differing from CommandFrames.checksum(s, 13). Bytes beyond the 14th are ignored.
     */
    @Nullable
    public static ReplyFrame parse(byte[] s) {
        if (s == null) {
            return null;
        }
        if (s.length < 14) {
            return null;
        }
        var index = 0;
        // 固定
        if (s[index] != ((byte) 0x81)) {
            return null;
        }
        index = 13;
        // 校验码
        if (s[index] != CommandFrames.checksum(s, 13)) {
            return null;
        }
        return new ReplyFrame(s);
    }

    /**
     * Does no checking, needs at least 13 bytes, and leaves source null. Bytes 1 and 10 are read
     * unsigned, so 0xC8 gives 200, while status keeps the sign, so 0x90 gives -112.
     */
    public ReplyFrame(byte[] b) {
        length = b[1] & 0xff;
        // Only the exact value 0x23 sets flag (isPower); any other byte gives false.
        flag = b[2] == 0x23;
        sequence = b[3];
        status = b[4];
        value1 = b[5];
        value2 = b[6];
        value3 = b[7];
        value4 = b[8];
        value5 = b[9];
        checksum = b[10] & 0xff;
        value6 = b[11];
        value7 = b[12];
    }
}
