package cn.selnorex.pedometer.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import cn.selnorex.pedometer.spotifymusic.CheckMusicState;
import cn.selnorex.pedometer.spotifymusic.TittleMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to the phone's notifications: each posted or removed one is announced with its package
 * name (for the counts pushed to the watch); a media player's notification gives the song title.
 */
public class MyNotification extends NotificationListenerService {

    public static final String ACTION_NEW = "com.selnorex.new_notification_l28h";
    public static final String ACTION_DEL = "com.selnorex.del_notification_l28h";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sendBroadcast(new Intent(ACTION_NEW).putExtra("event", sbn.getPackageName()));
        Notification notification = sbn.getNotification();
        Bundle extras = notification == null ? null : notification.extras;
        if (extras != null && Notification.CATEGORY_TRANSPORT.equals(notification.category)) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null) {
                EventBus.getDefault().post(new TittleMessage(title.toString()));
            }
            EventBus.getDefault().post(new CheckMusicState());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        sendBroadcast(new Intent(ACTION_DEL).putExtra("event", sbn.getPackageName()));
    }
}
