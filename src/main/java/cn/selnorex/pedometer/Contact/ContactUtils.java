package cn.selnorex.pedometer.Contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Phone-book and message queries.
 */
public class ContactUtils {

    /**
     * Number of unread SMS and MMS in the inbox.
     */
    public static int UpdateUnreadMmsSms(Context context) {
        return count(context, Uri.parse("content://sms/inbox"), "read = 0")
                + count(context, Uri.parse("content://mms/inbox"), "read = 0");
    }

    private static int count(Context context, Uri uri, String where) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, where, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
