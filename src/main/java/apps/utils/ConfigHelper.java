package apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a SharedPreferences file by name. Type codes: 1 String, 2 Integer, 3 Long,
 * 4 Boolean, 5 Float; a missing key reads as "", 0, 0L, false or 0f.
 */
public class ConfigHelper {

    public static Object getSharePref(Context context, String name, String key, int type) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        switch (type) {
            case 1:
                return sp.getString(key, "");
            case 2:
                return sp.getInt(key, 0);
            case 3:
                return sp.getLong(key, 0L);
            case 4:
                return sp.getBoolean(key, false);
            case 5:
                return sp.getFloat(key, 0f);
            default:
                return null;
        }
    }

    /**
     * Reads the same store as getSharePref.
     */
    public static Object getCommonSharePref(Context context, String name, String key, int type) {
        return getSharePref(context, name, key, type);
    }

    public static boolean setSharePref(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            return false;
        }
        return editor.commit();
    }

    /**
     * The bound watch's id (CURRENT_BIND_ID_ITEM), "" when none is bound.
     */
    public static String GetBind_DN(Context context) {
        return (String) getSharePref(context, "setting", PublicData.CURRENT_BIND_ID_ITEM, 1);
    }
}
