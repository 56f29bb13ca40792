package cn.selnorex.pedometer.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Notification;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.service.MyNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Music (0xD0) from the watch: its query gets the song and state, play / pause / previous / next
 * reach the phone's player, the player's track changes and the volume go back to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicControlTest extends LinkedWatch {

    private final String[] tracks = {"Blue Sky", "Night Train", "Rain"};
    private int track = 0;
    private AudioManager audio;

    /** The phone's music player: follows the command broadcast and tells what it plays. */
    private void player(String command) {
        if (command.equals("next") || command.equals("previous")) {
            track = (track + (command.equals("next") ? 1 : tracks.length - 1)) % tracks.length;
        }
        boolean playing = !command.equals("pause");
        shadowOf(audio).setIsMusicActive(playing);
        app.sendBroadcast(new Intent(command.equals("play") || command.equals("pause") ? "com.android.music.playstatechanged"
                : "com.android.music.metachanged").putExtra("track", tracks[track]).putExtra("playing", playing));
    }

    interface Step { void run() throws Exception; }

    /** One action, apart from the last by more than the app's 300 ms between two song frames. */
    private void step(Step r) throws Exception {
        Thread.sleep(350);
        r.run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void volumeChanged(int index) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Test
    public void controlTrackAndVolume() throws Exception {
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                player(i.getStringExtra("command"));
            }
        }, new IntentFilter("com.android.music.musicservicecommand"));
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "Allwatch V");
        link();

        // Nothing played yet: the query gets "no song" and the volume.
        step(() -> watch.command(0xD0, 0x70, (byte) 0));
        until(() -> watch.volume >= 0);
        assertEquals(0xFF, watch.songState);
        assertEquals(50, watch.volume, 7);

        String[][] expected = {{"0", "Blue Sky", "0"}, {"1", "Blue Sky", "1"}, {"3", "Night Train", "0"}, {"2", "Blue Sky", "0"}};
        for (String[] e : expected) {
            step(() -> watch.command(0xD0, 0x71, Byte.parseByte(e[0])));
            until(() -> e[1].equals(watch.songTitle) && watch.songState == Integer.parseInt(e[2]));
        }
        // A track change on the phone.
        step(() -> player("next"));
        until(() -> "Night Train".equals(watch.songTitle));

        // The watch sets the volume; a change on the phone goes back to the watch.
        step(() -> watch.command(0xD0, 0x71, (byte) 4, (byte) 100));
        until(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        step(() -> volumeChanged(0));
        until(() -> watch.volume == 0);
        // Other watches get no volume (the app started again with another watch).
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "HR");
        app.onCreate();
        step(() -> volumeChanged(3));
        assertEquals(0, watch.volume);

        // A player with a media session posts its title in a notification (EventBus TittleMessage):
        // the watch's play goes to the session, and that title with "playing" to the watch.
        MediaController controller = new MediaSession(app, "player").getController();
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        Notification n = new Notification.Builder(app, "music").setCategory(Notification.CATEGORY_TRANSPORT).setContentTitle("Podcast 12").build();
        Robolectric.buildService(MyNotification.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.player", "com.player", 1, null, 0, 0, n, Process.myUserHandle(), null, 0));
        shadowOf(audio).setIsMusicActive(false);
        step(() -> watch.command(0xD0, 0x71, (byte) 0));
        until(() -> "Podcast 12".equals(watch.songTitle) && watch.songState == 0);
    }
}
