package cn.selnorex.pedometer.activity;

import java.time.Duration;
import cn.selnorex.pedometer.Screens;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.pedometer.UI.CircleDataView;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.service.UploadDataService;

import com.example.administrator.kib_3plus.Utils.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with a bound stand-in watch: the sync button runs a sync, whose broadcasts
 * refresh the cards, fetch the cloud totals once and set the sleep-mode switch; the end of the sync
 * service gives the button back (a LITE watch). One story on one
 * app, as BluetoothUtil and SportDataManager keep the first context.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(20)));
    }

    /** The value a card shows. */
    static float shown(CircleDataView card) {
        try {
            java.lang.reflect.Field f = CircleDataView.class.getDeclaredField("curval");
            f.setAccessible(true);
            return f.getFloat(card);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(String key, Object value) {
        ConfigHelper.setSharePref(app, "setting", key, value);
    }

    /** Presses the sync button and runs the sync service it starts, until the button is back. */
    private void sync(MainActivity main) throws InterruptedException {
        main.imgbtnSync.performClick();
        assertEquals(View.GONE, main.imgbtnSync.getVisibility());
        assertEquals(View.VISIBLE, main.showProgressBar.getVisibility());
        ShadowLooper.idleMainLooper();
        Intent started;
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(SyncBlueToothDataNew.class.getName())) { }
        SyncBlueToothDataNew service = Robolectric.buildService(SyncBlueToothDataNew.class, started).create().get();
        until(() -> main.imgbtnSync.getVisibility() == View.VISIBLE && shadowOf(service).isStoppedBySelf());
        service.onDestroy();
    }

    @Test
    public void syncCloudTotalsAndSleepMode() throws Exception {
        // The sync's save tasks run at once, so the watch deletes the heart record read early in a
        // sync before the sync's end asks for the heart count again (on a phone that is a race: a
        // delete queued after the count's answer leaves the read after it unanswered).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppServer server = new AppServer().start().useAsProxy();
        set("CURRENT_USERID_ITEM", "4242");
        set("MAC_KEY", "C0:FF:EE:00:00:06");
        set(PublicData.CURRENT_BIND_ID_ITEM, "SN4242");
        set("CURRENT_BIND_DEVICE_ITEM", "Allwatch V");
        set("total_target_steps_key", 8000);
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:06");
        watch.boundUid = 4242;
        long now = System.currentTimeMillis() / 1000;
        Calendar c = Calendar.getInstance();
        long day = now - (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
        long mid = day + (now - day) / 2;
        watch.sports.add(new StandInWatch.Sport(mid - 60, 1200, 30, 45000, 600, 1));
        watch.sports.add(new StandInWatch.Sport(mid, 800, 20, 30000, 420, 1));
        watch.sleeps.add(new StandInWatch.Sleep(16, mid - 20000));
        watch.sleeps.add(new StandInWatch.Sleep(1, mid - 20000));
        watch.sleeps.add(new StandInWatch.Sleep(0, mid - 15000));
        watch.sleeps.add(new StandInWatch.Sleep(17, mid));
        watch.hearts.add(new StandInWatch.Heart(0, mid, 72, 60, 90, 70, mid - 60, mid));
        BluetoothUtil.getInstance().startBroadcast();
        until(() -> BluetoothUtil.getInstance().getConnStatus() && BluetoothUtil.getInstance().getSendDatas().isEmpty());

        // Sync: the cards show the day's totals against the goals; the watch is out of sleep mode.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        sync(main);
        assertEquals(2000f, shown(main.cards[0]), 0);
        assertEquals(75f, shown(main.cards[1]), 0);
        assertEquals(1.4f, shown(main.cards[2]), 0.001);
        assertEquals(17f, shown(main.cards[3]), 0);
        assertEquals(20000 / 60f, shown(main.cards[4]), 0.01);
        assertTrue(!main.tgbt_sleep.isChecked());
        // The cloud totals are asked once (both requests at once, in either order); the server has
        // nothing yet, so nothing is added.
        until(() -> server.calls("/selnorex/api/sleep/record").size() == 1
                && server.calls("/sport/api/get_sport_total").size() == 1);
        AppServer.Call total = server.calls("/sport/api/get_sport_total").get(0);
        assertEquals("4242", total.form.get("userId"));
        assertEquals("Allwatch V", total.form.get("watchType"));
        assertTrue(server.calls("/selnorex/api/sleep/record").get(0).query.startsWith("personId=4242&deviceType=Allwatch"));
        assertTrue(total.tls && server.calls("/selnorex/api/sleep/record").get(0).tls);
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        until(() -> DBHelper.getUnBandSportDB("4242", "SN4242", today).size() == 1);
        assertEquals(0, DBHelper.getUnBandSportDB("4242", "SN4242", today).get(0).getStep());
        assertEquals(0f, DBHelper.getSleepData("4242", "SN4242", today), 0);

        // The records reach the server; after the watch is reset a new screen's first sync adds the
        // server's difference to what the watch shows.
        Intent started;
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(UploadDataService.class.getName())) { }
        Robolectric.buildService(UploadDataService.class, started).create().startCommand(0, 1);
        until(() -> server.sleepRecords.containsKey("4242") && server.sportRecords.containsKey("4242"));
        set("TEMP_DAYSTEP", 500);
        set("TEMP_DAYCAL", 0);
        set("TEMP_DAYDIS", 0f);
        set("TEMP_DAYMINS", 0);
        first.pause().stop().destroy();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = next.get();
        app.sendBroadcast(new Intent(SyncBlueToothDataNew.ACTION_SYNC_FINISHED));
        until(() -> DBHelper.getSleepData("4242", "SN4242", today) > 0
                && DBHelper.getUnBandSportDB("4242", "SN4242", today).get(0).getStep() > 0);
        List<UnBandSportDB> cloud = DBHelper.getUnBandSportDB("4242", "SN4242", today);
        assertEquals(1500, cloud.get(0).getStep());
        assertEquals(75, cloud.get(0).getCar());
        assertEquals(1400, cloud.get(0).getDis());
        assertEquals(1020, cloud.get(0).getActivity());
        assertEquals(20000 / 60f, DBHelper.getSleepData("4242", "SN4242", today), 0.01);
        assertEquals(72f, shown(second.cards[5]), 0);
        until(() -> second.cards[0] != null && shown(second.cards[0]) == 2000f);
        assertEquals(1020 / 60f, shown(second.cards[3]), 0.01);

        // The watch in sleep mode: the switch turns on and the sleep timer runs until the screen closes.
        watch.sleepMode = 1;
        sync(second);
        assertTrue(second.tgbt_sleep.isChecked());
        assertEquals(true, ConfigHelper.getSharePref(app, "setting", "AUTOSLEEP_SW_ITEM_KEY", 4));
        assertTrue((Long) ConfigHelper.getSharePref(app, "setting", "BEGIN_SLEEP_TIME_STAMP", 3) > 0);
        assertNotNull(second.sleepTimer);
        until(() -> second.pastTime > 0);

        // Another user's watch after a reset: the device settings open.
        watch.boundUid = 7;
        PublicData.BindingPedometer = true;
        second.imgbtnSync.performClick();
        ShadowLooper.idleMainLooper();
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(SyncBlueToothDataNew.class.getName())) { }
        SyncBlueToothDataNew reset = Robolectric.buildService(SyncBlueToothDataNew.class, started).create().get();
        until(() -> PublicData.IsReSet && second.imgbtnSync.getVisibility() == View.VISIBLE);
        assertEquals(SetUpDeviceL38iActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        reset.onDestroy();
        ShadowLooper.idleMainLooper();

        // A LITE watch paired from the menu: the button comes back when the sync service ends.
        watch.boundUid = 4242;
        set("CURRENT_BIND_DEVICE_ITEM", "LITE");
        next.pause().resume();
        second.imgbtnSync.performClick();
        ShadowLooper.idleMainLooper();
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName()
                .equals(SyncBlueToothDataNew.class.getName())) { }
        SyncBlueToothDataNew lite = Robolectric.buildService(SyncBlueToothDataNew.class, started).create().get();
        until(() -> shadowOf(lite).isStoppedBySelf());
        assertEquals(View.GONE, second.imgbtnSync.getVisibility());
        lite.onDestroy();
        until(() -> second.imgbtnSync.getVisibility() == View.VISIBLE);
        next.pause().stop().destroy();
        assertNull(second.sleepTimer);
        server.stop();
    }
}
