/*
 * Walks one pairing story against a StandInWatch and the AppServer: a scan with nothing
 * advertising, a bind the watch refuses, a bind through the model-choice screen, a sync, and an
 * unbind from device settings. Each stage checks the search status text, the "setting"
 * preferences, the watch's bound user and the server's bound-watch map. Later stages depend on the
 * state that earlier ones leave. The watch's records are queued before scanning, so the sync after
 * binding has a sport record to store.
 */
package cn.selnorex.pedometer.activity;

import java.time.Duration;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pairing as a user does it, against the stand-in watch and server: an empty scan, a bind the
 * watch refuses, then model choice, scan and bind, a sync, and unbind from the device settings.
 * BluetoothUtil keeps the first Application, so the cases run as one story.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /**
     * The address the watch comes up with; a successful bind must store exactly this as MAC_KEY,
     * and unbinding clears it.
     */
    private static final String MAC = "C0:FF:EE:00:00:07";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the condition for up to 20 seconds and fails the test if it never holds.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(20)));
    }

    /**
     * Type 1 reads a string, 2 an int and 4 a boolean, as the asserts below use them.
     */
    private Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    private static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_search_status)).getText().toString();
    }

    /**
     * The searching screen reads the wanted model from the static PublicData field, so the field
     * is set before launch instead of passed in the intent.
     */
    private DeviceSearchingActivity search(String model) throws Exception {
        PublicData.selectDeviceName = model;
        return (DeviceSearchingActivity) Screens.launch(new Intent(app, DeviceSearchingActivity.class));
    }

    @Test
    public void scanBindSyncAndUnbind() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        // The account's userId is a numeric string; it is stored as the current user and later
        // compared, parsed to long, with the watch's bound id.
        String user = server.addAccount("ann@example.com", "secret").userId;
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", user);
        // Set on before binding, so the check after the bind shows that binding turns it off.
        ConfigHelper.setSharePref(app, "setting", "NOTI_CALLSW_ITEM_KEY", true);
        StandInWatch watch = StandInWatch.up(app, MAC);
        long now = System.currentTimeMillis() / 1000;
        // One sport record and one sleep record are queued on the watch for the sync after
        // binding.
        watch.sports.add(new StandInWatch.Sport(now - 600, 900, 20, 30000, 420, 1));
        watch.sleeps.add(new StandInWatch.Sleep(16, now - 30000));

        // No watch advertises: the scan times out to status 2.
        DeviceSearchingActivity empty = search("LITE");
        // No watch is advertising yet, so the status stays at searching until the scan times out.
        assertEquals(app.getString(R.string.device_searching), status(empty));
        // Advances the main looper's clock 11 seconds, past the scan's timeout, without waiting in
        // real time.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.device_not_bound), status(empty));
        // The timeout also closes the progress dialog.
        assertFalse(empty.progressDialog.isShowing());

        // The watch is found but refuses the bind: status 2, nothing stored.
        watch.advertise("Allwatch V", "AV0042");
        // The watch now advertises as "Allwatch V" with serial "AV0042" but refuses the bind.
        watch.refuseBind = true;
        DeviceSearchingActivity refused = search("Allwatch V");
        until(() -> status(refused).equals(app.getString(R.string.device_not_bound)));
        // A refused bind stores no MAC and leaves the watch with bound user 0.
        assertEquals("", pref("MAC_KEY", 1));
        assertEquals(0, watch.boundUid);

        // Model choice -> scan -> bind: the watch holds the user, the phone its MAC and serial.
        watch.refuseBind = false;
        Activity choice = Screens.launch(new Intent(app, SelectDeviceActivity.class));
        // Picking the Allwatch V row sets the static model name and starts the search screen; the
        // test takes that intent and launches it by hand.
        choice.findViewById(R.id.select_device_allwatch_v).performClick();
        assertEquals("Allwatch V", PublicData.selectDeviceName);
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(DeviceSearchingActivity.class.getName(), next.getComponent().getClassName());
        DeviceSearchingActivity bind = (DeviceSearchingActivity) Screens.launch(next);
        until(() -> status(bind).equals(app.getString(R.string.device_bound)));
        // The watch now holds the account's id, parsed to long.
        assertEquals(Long.parseLong(user), watch.boundUid);
        assertEquals(MAC, pref("MAC_KEY", 1));
        assertEquals("AV0042", pref(PublicData.CURRENT_BIND_ID_ITEM, 1));
        assertEquals("Allwatch V", pref("CURRENT_BIND_DEVICE_ITEM", 1));
        // Binding also stores defaults: a step goal of 10000, the call notification off again, and
        // auto sync on.
        assertEquals(10000, pref("total_target_steps_key", 2));
        assertEquals(false, pref("NOTI_CALLSW_ITEM_KEY", 4));
        assertEquals(true, pref("AUTO_SYNC_KEY", 4));
        // The server learns of the bind asynchronously, so the test waits before reading its
        // entry.
        until(() -> server.boundWatches.containsKey(user));
        assertEquals(MAC, server.boundWatches.get(user).get("mac"));
        assertEquals("AV0042", server.boundWatches.get(user).get("watchId"));

        // The sync with the newly bound watch stores its records.
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        // The service has finished when it stops itself and the watch has handed over its sleep
        // records; onDestroy is then called by hand.
        until(() -> shadowOf(sync).isStoppedBySelf() && watch.sleeps.isEmpty());
        sync.onDestroy();
        DBService db = new DBService(app);
        // The single sport record reaches the database, and the sync does not mark the watch as
        // reset.
        assertEquals(1, db.getSportsDataList().size());
        assertFalse(PublicData.IsReSet);

        // Device settings -> unbind: watch and server forget, local data wiped, model choice next.
        SetUpDeviceL38iActivity settings = (SetUpDeviceL38iActivity) Screens.launch(new Intent(app, SetUpDeviceL38iActivity.class));
        // The status row names the bound model and serial through the device_bound_to format.
        assertEquals(app.getString(R.string.device_bound_to, "Allwatch V", "AV0042"),
                ((TextView) settings.findViewById(R.id.tv_bind_status)).getText().toString());
        settings.findViewById(R.id.btn_unbind).performClick();
        // Waits up to 5 seconds for the unbind to start the next screen, the model choice.
        Intent after = Screens.nextScreen(settings, java.time.Duration.ofSeconds(5));
        assertEquals(SelectDeviceActivity.class.getName(), after.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Unbinding reaches both ends: the watch's bound user and the stored MAC are cleared, and
        // the binding flag is off.
        assertEquals(0, watch.boundUid);
        assertEquals("", pref("MAC_KEY", 1));
        assertFalse(PublicData.BindingPedometer);
        assertFalse(server.boundWatches.containsKey(user));
        // Unbinding also deletes the sport record the sync stored.
        assertEquals(0, db.getSportsDataList().size());
        // Stops the server the test started.
        server.stop();
    }
}
