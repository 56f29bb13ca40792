/*
 * Base class for screen tests that need a connected watch. watch() stores user 4242 and a MAC in
 * the "setting" preferences and starts a StandInWatch at the same address. It then starts
 * BluetoothUtil's broadcast and waits until the link is up and the send queue is empty. open()
 * presses a row of MainActivity's menu, builds the activity that row started and waits for the
 * queue to drain again; idle() is that same wait, and got() searches the frames the watch
 * received.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.MainSyncTest.until;
import static org.robolectric.Shadows.shadowOf;

/** A user 4242 with a bound stand-in watch, the link up; a screen opened from the main screen's menu. */
public abstract class WatchScreens {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * BluetoothUtil is reached through getInstance(); the field only keeps the instance that call
     * returns.
     */
    protected final BluetoothUtil bu = BluetoothUtil.getInstance();

    protected StandInWatch watch() throws InterruptedException {
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "4242");
        // The MAC written here must equal the address given to StandInWatch.up on the next line,
        // or the two would not link.
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:16");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:16");
        bu.startBroadcast();
        // until comes from MainSyncTest; waiting for an empty queue as well lets anything sent on
        // connect finish first.
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
        return watch;
    }

    /** Presses the menu row and opens the screen it starts; waits until the watch is done with it. */
    <T extends Activity> T open(int row, Class<T> screen) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, row, row);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the intent the menu started, so the screen is built here from
        // that intent, extras included.
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return opened;
    }

    protected void idle() throws InterruptedException {
        // An empty queue means every frame has been sent, not that the watch has replied to it.
        until(() -> bu.getSendDatas().isEmpty());
    }

    protected static boolean got(StandInWatch watch, String hex) {
        for (byte[] f : watch.received) {
            // Frames are compared as text made by NumberUtils.binaryToHexString, so the hex
            // argument must be written in that same form, as the tests write it.
            if (NumberUtils.binaryToHexString(f).equals(hex)) return true;
        }
        return false;
    }
}
