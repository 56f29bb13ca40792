package cn.selnorex.pedometer.UI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds and time stamps in the phone's time zone. Time stamps given and returned in seconds,
 * except getTimeStamp (milliseconds). Formats: 1 "yyyy-MM-dd HH:mm:ss", 2 "yyyy-MM-dd", 8 "HH:mm".
 */
public class TimeUtil {

    private static String pattern(int format) {
        switch (format) {
            case 1:
                return "yyyy-MM-dd HH:mm:ss";
            case 2:
                return "yyyy-MM-dd";
            case 8:
                return "HH:mm";
            default:
                throw new IllegalArgumentException("time format " + format);
        }
    }

    /** 00:00:00 of the calendar's day, in seconds. */
    public static long getDayStartTimeStamp(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** 23:59:59 of the calendar's day, in seconds. */
    public static long getDayEndTimeStamp(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.setTimeInMillis(getDayStartTimeStamp(day) * 1000);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000 - 1;
    }

    public static String timeStampToString(long seconds, int format) {
        return new SimpleDateFormat(pattern(format)).format(new Date(seconds * 1000));
    }

    /** The text's time in milliseconds; 0 when it does not parse. */
    public static long getTimeStamp(String text, int format) {
        try {
            return new SimpleDateFormat(pattern(format)).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
