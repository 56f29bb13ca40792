package apps.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and time formatting helpers.
 */
public class NumberUtils {

    /**
     * A unix-seconds stamp as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2format(long unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(unixSeconds * 1000L));
    }
}
