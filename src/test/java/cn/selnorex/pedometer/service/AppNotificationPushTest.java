package cn.selnorex.pedometer.service;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.selnorex.pedometer.activity.AboutAppActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Notifications of mail, calendar and social apps reach the watch as counts, posted and
 * removed, while the screen is off; the phone's language change closes the screens.
 */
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

        // While the screen is on nothing is forwarded; once it is off again, it is.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        listener.onNotificationPosted(from("com.whatsapp"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        listener.onNotificationPosted(from("com.google.android.gm"));
        until(() -> watch.pushes.size() >= 8);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("count 3 1"), watch.pushes.subList(7, watch.pushes.size()));

        // The phone's language changes: the screens close.
        Activity shown = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
    }
}
