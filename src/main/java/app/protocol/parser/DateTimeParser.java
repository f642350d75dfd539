/*
 * Reads a seven-byte date and time from an E9 notification's params into a Calendar and returns it
 * as text from DateFormatter. It answers to the same opcode as CalendarParser, which returns the
 * Calendar itself.
 */
package app.protocol.parser;

import com.telink.bluetooth.module.Opcode;

import meshlib.command.notify.parser.NotificationInfo;
import meshlib.command.notify.parser.NotificationParser;

import java.util.Calendar;

import wifi.util.ByteUtils;
import wifi.util.DateFormatter;

public class DateTimeParser extends NotificationParser {

    @Override
    public byte opcode() {
        return Opcode.BLE_GATT_OP_CTRL_E9.getValue();
    }

    @Override
    public Object parse(NotificationInfo response) {
        // params needs at least seven bytes, or indexing throws.
        byte[] d = response.params;
        int year = ByteUtils.bytesToInt(new byte[]{d[0], d[1]});
        // The month byte counts from one; month - 1 gives Calendar's zero-based value, so 3
        // becomes Calendar.MARCH.
        byte month = d[2];
        int day = d[3] & 0xff;
        int hour = d[4] & 0xff;
        int minute = d[5] & 0xff;
        int second = d[6] & 0xff;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return DateFormatter.format(calendar.getTime());
    }
}
