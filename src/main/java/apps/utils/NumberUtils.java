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
     * The bytes as upper-case hex pairs separated by spaces, e.g. "6F 93 70"; "" for null.
     */
    public static String binaryToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * A number's text with one decimal, e.g. "3.106856" gives "3.1".
     */
    public static String getFormatOneData(String number) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number));
    }

    /**
     * A number's text with two decimals, e.g. "1.756" gives "1.76".
     */
    public static String getFormatData(String number) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number));
    }
}
