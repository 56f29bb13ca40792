package apps.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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

    /**
     * A number's text with one decimal, e.g. "3.106856" gives "3.1".
     */
    public static String getFormatOneData(String number) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number));
    }
}
