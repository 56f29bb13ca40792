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

    public static void InitDragListData(Context context) {
        appContext2 = context;
    }
}
