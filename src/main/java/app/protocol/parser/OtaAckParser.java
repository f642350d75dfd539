/*
 * Sorts C8 notifications by their first param byte: 0x03 and 0x04 produce an empty OtaAck and
 * anything else gives null, so callers learn only match versus no match.
 */
package app.protocol.parser;

import android.util.Log;

import com.telink.bluetooth.module.Opcode;

import app.util.text.TextHelper;
import meshlib.command.notify.parser.NotificationInfo;
import meshlib.command.notify.parser.NotificationParser;

public class OtaAckParser extends NotificationParser {

    @Override
    public byte opcode() {
        return Opcode.BLE_GATT_OP_CTRL_C8.getValue();
    }

    @Override
    public Object parse(NotificationInfo response) {
        OtaAck otaAck = new OtaAck();
        int meshAddress = response.src;
        byte[] data = response.params;
        // Status 0x03 with a second byte of 0x00 is logged with the sender's mesh address and MAC;
        // the ack is returned in either case.
        if (data[0] == 0x03) {
            if (data[1] == 0x00) {
                Log.e("ZGOtaReceiveParser", TextHelper.newBuilder("成功 mesh = ").append(meshAddress).append(",mac = ").append(response.deviceInfo.macAddress).toString());
            }
        } else if (data[0] == 0x04) {
            byte progress = data[1];
        } else {
            otaAck = null;
        }
        return otaAck;
    }

    public static class OtaAck {

    }
}
