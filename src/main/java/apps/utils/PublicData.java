package apps.utils;

import android.content.Context;

/**
 * Global state of the app.
 */
public class PublicData {

    /**
     * The application context, set at start.
     */
    public static Context appContext2;

    /**
     * The stored sports sync range (BEGIN_SYNSPORTDATE / END_SYNSPORTDATE); -1 after a database upgrade.
     */
    public static int synSport_date_begin;
    public static int synSport_date_end;

    /**
     * The weight picker's wheels: whole kilograms, whole pounds (the same range) and tenths.
     */
    public static String[] arrWeight_Int = range(20, 250);
    public static String[] arrWeightlbs_Int = range(44, 551);
    public static String[] arrWeight_Dec = range(0, 9);

    /**
     * The weight picker's last picked item indices (integer, decimal and unit wheels).
     */
    public static int weightVal_int;
    public static int weightVal_dec;
    public static int weightVal_unit;

    /**
     * The measured height of the last bound reminder row.
     */
    public static int Remin_size;

    private static String[] range(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    public static void InitDragListData(Context context) {
        appContext2 = context;
    }
}
