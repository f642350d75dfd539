package app.protocol.parser;

import com.telink.bluetooth.module.Opcode;

import meshlib.command.notify.parser.NotificationInfo;
import meshlib.command.notify.parser.NotificationParser;

import java.util.Calendar;

/**
 * Reads seven bytes: year, month, day, hour, minute, second. It also answers opcode E9, like
 * DateTimeParser.
 */
public final class CalendarParser extends NotificationParser {

    @Override
    public byte opcode() {
        return Opcode.BLE_GATT_OP_CTRL_E9.getValue();
    }

    @Override
    public Object parse(NotificationInfo response) {
        byte[] d = response.params;
        // year is sent big-endian in the first two bytes
        int year = ((d[0] & 0xff) << 8) + (d[1] & 0xff);
        int month = d[2] & 0xff;
        int day = d[3] & 0xff;
        int hour = d[4] & 0xff;
        int minute = d[5] & 0xff;
        int second = d[6] & 0xff;
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, while byte 2 counts from one, so it is shifted down by one.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }
}
