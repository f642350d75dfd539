package wifi.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time texts of the device screens. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** A time of day as the phone shows it: "HH:mm" in 24-hour mode, else "h:mm a". */
    public static String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String pattern = android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** Same as formatTime: a time of day as the phone shows it. */
    public static String format(Context context, int hour, int minute) {
        return formatTime(context, hour, minute);
    }

    /** A date given with a 0-based month, as "yyyy-MM-dd". */
    public static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
