package wifi.util;

import java.text.SimpleDateFormat;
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
}
