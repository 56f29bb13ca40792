package cn.selnorex.pedometer.service;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** A new message in the SMS store reaches the watch with sender, text, time and unread count. */
@RunWith(RobolectricTestRunner.class)
public class SmsPushTest extends PushTestBase {

    @Test
    public void newSmsNameTextTimeAndCount() throws Exception {
        connect();
        contact("5550103", "Cy Diaz");
        long date = System.currentTimeMillis() - 5000;
        // The SMS store holds one new unread message and tells its observers.
        provider(Uri.parse("content://sms/inbox"), new String[]{"address", "person", "body", "date", "type", "read"},
                new Object[]{"5550103", null, "See you at 8", date, 1, 0});
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        until(() -> watch.pushes.size() == 4);
        assertEquals(Arrays.asList("sms 0 Cy Diaz", "sms 1 See you at 8",
                "sms 2 " + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(date)), "count 2 1"), watch.pushes);

        // Another change with the unread count unchanged (e.g. a sent message) pushes nothing.
        app.getContentResolver().notifyChange(Uri.parse("content://sms/sent/2"), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, watch.pushes.size());
    }
}
