/*
 * link() stores a MAC, starts a StandInWatch at that address and calls app.onCreate(), so the
 * app's own start-up brings up the link. It then waits until BluetoothUtil is connected and has
 * nothing queued. until() gives any wait up to 20 seconds and fails the test if the condition
 * never holds.
 */
package cn.selnorex.pedometer.protocol;

import java.time.Duration;
import cn.selnorex.pedometer.Screens;
import android.app.Application;

import apps.utils.ConfigHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInWatch;

import static org.junit.Assert.assertTrue;

/** A bound stand-in watch with the BLE link up, as the app brings it up at its start. */
abstract class LinkedWatch {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until link() runs.
     */
    StandInWatch watch;

    void link() throws InterruptedException {
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:11");
        watch = StandInWatch.up(app, "C0:FF:EE:00:00:11");
        BluetoothUtil bu = BluetoothUtil.getInstance();
        // onCreate() is called by hand to run the start-up that connects to the stored MAC.
        app.onCreate();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Screens.waitFor returns false if the condition is not met within the time given.
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(20)));
    }
}
