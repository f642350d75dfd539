package app.common.util;

import java.util.Calendar;
import java.util.Date;

/** Date helpers of the timer code. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The same time of day one calendar day later. */
    public static Date nextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
