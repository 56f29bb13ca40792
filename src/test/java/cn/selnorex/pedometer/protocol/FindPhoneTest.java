/*
 * Sets a known alarm ringtone in the system settings, tells ShadowMediaPlayer about it and keeps
 * each MediaPlayer the app creates, then links the watch. A 0xD2 frame with content 0 must show a
 * dialog on the open activity, start vibration and play the ringtone in a loop. The same frame
 * with content 1 must close the dialog and stop playback.
 */
package cn.selnorex.pedometer.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find phone (0xD2) from the watch: vibration, the looping alarm ringtone and a dialog; the stop frame ends them. */
@RunWith(RobolectricTestRunner.class)
public class FindPhoneTest extends LinkedWatch {

    @Test
    public void startAndStop() throws Exception {
        Uri alarm = Uri.parse("content://media/internal/audio/media/7");
        // The app's ringtone lookup has to find this URI under ALARM_ALERT.
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, alarm.toString());
        // Registers the URI with ShadowMediaPlayer as a 4000 ms source, so the player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarm), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // A lambda cannot assign a local variable, so the one-slot array holds the player the app
        // creates.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        // The activity is built before link() and is the one the dialog must be attached to.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        link();

        watch.command(0xD2, 0x71, (byte) 0);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity; its base context is compared with the one built
        // above.
        assertEquals(shown, ((android.content.ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(app.getString(R.string.other_function_t1), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(player[0].isPlaying() && player[0].isLooping());

        // The same command with content 1 is the stop frame.
        watch.command(0xD2, 0x71, (byte) 1);
        until(() -> !dialog.isShowing());
        assertFalse(player[0].isPlaying());
    }
}
