package apps.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

/**
 * Global state of the app.
 */
public class PublicData {

    /**
     * The application context, set at start.
     */
    public static Context appContext2;

    /**
     * The activity context the GPS check may use, or null.
     */
    public static Context activityContext;

    /**
     * Set by a sync when the bound watch belongs to another user.
     */
    public static boolean IsReSet = false;

    /**
     * True while a watch sync runs.
     */
    public static boolean isSynningSportData = false;

    /**
     * Name of the selected watch model.
     */
    public static String selectDeviceName = "";

    /**
     * Whether a watch is bound, and the model name it was bound as.
     */
    public static boolean BindingPedometer = false;
    public static String bindDeviceName = "";

    /**
     * Preference key of the bound watch's serial number.
     */
    public static final String CURRENT_BIND_ID_ITEM = "CURRENT_BIND_ID_ITEM";

    /**
     * Whether the server has newer firmware of each part than the watch.
     */
    public static boolean nordicUpVersion = false;
    public static boolean resMapUpVersion = false;
    public static boolean heartrateUpVersion = false;
    public static boolean kl17UpVersion = false;
    public static boolean touchUpVersion = false;

    /**
     * Firmware versions last read from the watch.
     */
    public static String softVersion = "";
    public static String resMapVersion = "";
    public static String heartrateVersion = "";
    public static String kl17Version = "";
    public static String touchVersion = "";

    /**
     * The firmware server's remind flag ("1": ask the user to update) and whether the firmware
     * zip is downloaded.
     */
    public static String remindFlag = "";
    public static boolean isDownloadZip = false;

    /**
     * Firmware versions the server offers, the firmware zip's URL and its file name in the app's
     * files directory.
     */
    public static String serverNordicVersion = "";
    public static String serverResMapVersion = "";
    public static String serverHeartrateVersion = "";
    public static String serverKl17Version = "";
    public static String serverTouchVersion = "";
    public static String updateUrl = "";
    public static String nordicZipName = "";

    /**
     * The model of the watch with this id: the bound model when the id is the bound watch's, ""
     * for no id.
     */
    public static String getDeviceTypeByWatchId(String watchId) {
        if (watchId == null || watchId.equals("") || appContext2 == null) {
            return "";
        }
        if (!watchId.equals(ConfigHelper.getSharePref(appContext2, "setting", CURRENT_BIND_ID_ITEM, 1))) {
            return "";
        }
        return (String) ConfigHelper.getSharePref(appContext2, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
    }

    /**
     * Whether the phone screen is on.
     */
    public static boolean isScreenOn = false;

    /**
     * Whether a location provider is on; the flag asks to tell the user when it is off.
     */
    public static boolean checkGPS(boolean tell, Context context) {
        Context ctx = context != null ? context : appContext2;
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean on = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!on && tell) {
            android.widget.Toast.makeText(ctx, cn.selnorex.pedometer.l42b.allwatchV.R.string.gps_off, android.widget.Toast.LENGTH_SHORT).show();
        }
        return on;
    }

    /**
     * Whether the phone has Bluetooth and it is on.
     */
    public static boolean checkBluetoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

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

    /**
     * Whether the charts may show the records stored on the phone (set when a chart screen finds
     * synced records); then cloud answers are drawn the same way and a failed request shows them.
     */
    public static boolean isUserCacheData = false;

    /** Whether the phone has a connected network. */
    public static boolean isNetWorkAvailable(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void InitDragListData(Context context) {
        appContext2 = context;
    }
}
