/*
 * Turns the parameter bytes of a D4 notification into a list of unsigned values, each tagged with
 * bit 0x8000, stopping at the first 0xFF.
 */
package app.protocol.parser;

import com.telink.bluetooth.module.Opcode;

import meshlib.command.notify.parser.NotificationInfo;
import meshlib.command.notify.parser.NotificationParser;

import java.util.ArrayList;
import java.util.List;

public final class ByteListParser extends NotificationParser<List<Integer>> {
    @Override
    public byte opcode() {
        return Opcode.BLE_GATT_OP_CTRL_D4.getValue();
    }

    @Override
    public List<Integer> parse(NotificationInfo response) {
        List<Integer> dataList = new ArrayList<>();
        byte[] data = response.params;
        for (byte b : data) {
            int i = b & 0xFF;
            // 0xFF ends the list and is not added, so params {0x01, 0x02, 0xFF, 0x03} give
            // [0x8001, 0x8002]; with no 0xFF every byte is kept.
            if (i == 0xFF) {
                break;
            }
            dataList.add(i | 0x8000);
        }
        return dataList;
    }
}
