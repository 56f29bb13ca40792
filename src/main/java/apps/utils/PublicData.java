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

    public static void InitDragListData(Context context) {
        appContext2 = context;
    }
}
