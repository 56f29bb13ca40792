package apps.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Shared helpers: the sports sync range, the user's preset sleep window, MD5.
 */
public class CommonUtil {

    /**
     * Reloads the stored sports sync range (BEGIN_SYNSPORTDATE / END_SYNSPORTDATE) into PublicData.
     */
    public static void refreshCacheRegion(Context context) {
        PublicData.synSport_date_begin = (int) ConfigHelper.getSharePref(context, "setting", "BEGIN_SYNSPORTDATE", 2);
        PublicData.synSport_date_end = (int) ConfigHelper.getSharePref(context, "setting", "END_SYNSPORTDATE", 2);
    }

    /**
     * Whether the preset sleep window (bed time to awake time) runs over midnight.
     */
    public static boolean isPreSetTimeCrossDay(Context context) {
        return bedMins(context) > awakeMins(context);
    }

    /**
     * Whether a session from startMins to endMins (minutes of the day) lies inside the preset sleep
     * window.
     */
    public static boolean isSleepTimeInPreSet(Context context, int startMins, int endMins) {
        return inPreSet(context, startMins) && inPreSet(context, endMins);
    }

    private static boolean inPreSet(Context context, int mins) {
        int bed = bedMins(context);
        int awake = awakeMins(context);
        if (bed > awake) {
            return mins >= bed || mins <= awake;
        }
        return mins >= bed && mins <= awake;
    }

    private static int bedMins(Context context) {
        return (int) ConfigHelper.getSharePref(context, "setting", "SLEEP_BEDTIMEH_KEY", 2) * 60
                + (int) ConfigHelper.getSharePref(context, "setting", "SLEEP_BEDTIMEM_KEY", 2);
    }

    private static int awakeMins(Context context) {
        return (int) ConfigHelper.getSharePref(context, "setting", "SLEEP_AWAKETIMEH_KEY", 2) * 60
                + (int) ConfigHelper.getSharePref(context, "setting", "SLEEP_AWAKETIMEM_KEY", 2);
    }

    /** The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Miles to kilometres. */
    public static double Mile2KM(double miles) {
        return miles * 1.609344;
    }
}
