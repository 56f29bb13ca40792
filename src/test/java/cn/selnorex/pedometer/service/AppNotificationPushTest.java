package cn.selnorex.pedometer.service;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job: notifications of mail, calendar and social apps reach the watch as counts, posted and removed. */
@RunWith(RobolectricTestRunner.class)
public class AppNotificationPushTest extends PushTestBase {

    private static StatusBarNotification from(String pkg) {
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void postedAndRemovedCounts() throws Exception {
        connect();
        MyNotification listener = Robolectric.buildService(MyNotification.class).create().get();
        listener.onNotificationPosted(from("com.google.android.gm"));
        listener.onNotificationPosted(from("com.google.android.gm"));
        listener.onNotificationPosted(from("com.google.android.calendar"));
        listener.onNotificationPosted(from("com.whatsapp"));
        listener.onNotificationPosted(from("com.facebook.katana"));
        listener.onNotificationPosted(from("org.example.unknown"));
        until(() -> watch.pushes.size() == 5);
        // Mail and calendar: their count; a social app: its own count and the social total.
        assertEquals(Arrays.asList("count 3 1", "count 3 2", "count 4 1", "count 13 1 1", "count 10 1 2"), watch.pushes);

        listener.onNotificationRemoved(from("com.google.android.gm"));
        listener.onNotificationRemoved(from("com.whatsapp"));
        until(() -> watch.pushes.size() == 7);
        assertEquals(Arrays.asList("count 3 0", "count 13 0 1"), watch.pushes.subList(5, 7));
    }
}
