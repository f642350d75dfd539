/*
 * Holds one control frame as an op code plus a hex string, filled either field by field or from
 * raw bytes, and prints both in toString.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.bean;

import androidx.annotation.Keep;

import app.util.text.TextHelper;
import wifi.util.ByteUtils;

@Keep
public class Control {
    public String hex;
    public int opCode;

    public Control() {}

    public String getHex() {
        return this.hex;
    }

    public int getOpCode() {
        return this.opCode;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    @Override
    public String toString() {
        StringBuilder b = TextHelper.newBuilder("Control{opCode=");
        b.append(this.opCode);
        b.append(", hex='");
        b.append(this.hex);
        b.append('\'');
        b.append('}');
        return b.toString();
    }

    public Control(int opCode, String hex) {
        this.opCode = opCode;
        this.hex = hex;
    }

    /**
     * The op code is the first byte widened to int with its sign, so a first byte of 0x90 gives
     * -112. An empty array throws ArrayIndexOutOfBoundsException. The hex text is ByteUtils.toHex
     * of the whole array, first byte included, upper-cased.
     */
    public Control(byte[] bytes) {
        this.opCode = bytes[0];
        this.hex = ByteUtils.toHex(bytes).toUpperCase();
    }
}
