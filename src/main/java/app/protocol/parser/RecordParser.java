/*
 * Decodes a DC notification into up to two LightStatus records of five bytes each: address, state,
 * brightness, temperature and mode. parseRecord handles one slice, and parse splits the params in
 * two and drops slices whose address is 0xFF.
 */
package app.protocol.parser;

import com.telink.bluetooth.module.Opcode;

import meshlib.command.notify.parser.NotificationInfo;
import meshlib.command.notify.parser.NotificationParser;

import java.util.ArrayList;
import java.util.List;

import meldetor.mesh.model.LightStatus;

public class RecordParser extends NotificationParser {
    public static LightStatus parseRecord(byte[] data) {
        LightStatus status = new LightStatus();
        status.meshAddress = data[0] & 0xFF;
        status.state = data[1];
        status.brightness = data[2];
        status.temperature = data[3];
        status.mode = data[4];
        // Only the address is masked to 0..255, so 0xFF reads as 255 and yields null; the other
        // fields keep Java's signed byte values, so 200 becomes -56.
        return (status.meshAddress < 0xFF) ? status : null;
    }

    @Override
    public byte opcode() {
        return Opcode.BLE_GATT_OP_CTRL_DC.getValue();
    }

    @Override
    public Object parse(NotificationInfo response) {
        byte[] data = response.params;
        List<LightStatus> modelList = null;
        // Fewer than ten bytes returns null rather than an empty list; bytes past the tenth are
        // ignored.
        if (data.length >= 10) {
            modelList = new ArrayList<>();
            byte[] data1 = new byte[5];
            byte[] data2 = new byte[5];
            System.arraycopy(data, 0, data1, 0, 5);
            System.arraycopy(data, 5, data2, 0, 5);
            LightStatus status1 = parseRecord(data1);
            if (status1 != null) {
                modelList.add(status1);
            }
            LightStatus status2 = parseRecord(data2);
            if (status2 != null) {
                modelList.add(status2);
            }
        }
        return modelList;
    }
}
