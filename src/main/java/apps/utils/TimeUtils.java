package apps.utils;

import java.util.Calendar;

/**
 * Time helpers over unix seconds, in the phone's time zone.
 */
public class TimeUtils {

    /**
     * The start of the day (local midnight) that holds the given moment, in unix seconds.
     */
    public static long getUnixDate(long unixSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(unixSeconds * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /**
     * The minute of the day (0-1439) of the given moment.
     */
    public static int getUnixMins(long unixSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(unixSeconds * 1000L);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /**
     * Local midnight of the calendar's day, in unix seconds.
     */
    public static long getTimesMorning(Calendar calendar) {
        return getUnixDate(calendar.getTimeInMillis() / 1000L);
    }
}
