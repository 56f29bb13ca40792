/*
 * Drives the watch link end to end under Robolectric against a scripted StandInWatch and a local
 * AppServer, asserting both the frames the watch received and what the app stored. The one test
 * runs in order: connect and read settings back, sync sport, sleep and heart records into SQLite,
 * upload them, then switch the watch to another user and finally to silence. Later steps reuse the
 * connection, queue and preferences left by earlier ones, so they cannot be reordered or split
 * into separate tests. Frames are compared as hex text laid out as 6F, code, type, a two-byte
 * little-endian length, payload, 8F.
 */
package cn.selnorex.pedometer.protocol;

import java.time.Duration;
import cn.selnorex.pedometer.Screens;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;
import apps.utils.PublicData;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.protocol.AboutMsgPush.SendResponse;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GoalsSetting;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.service.UploadDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch link as the app drives it: BluetoothUtil binds the BLE service and connects to the
 * stored MAC, then SyncBlueToothDataNew syncs against the stand-in watch. BluetoothUtil is a
 * process-wide singleton holding the Application, so the cases run as one story on one app.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {

    /**
     * Stored under MAC_KEY before the watch is raised, so BluetoothUtil connects to this same
     * address.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions seen by the receiver registered in the test; checked for ACTION_SYNC_FINISHED after
     * the first sync.
     */
    private final List<String> broadcasts = new ArrayList<String>();

    /**
     * Fails the test if the condition is still false after 20 seconds, so a hung step shows up as
     * an assertion rather than a blocked run.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(20)));
    }

    /**
     * True if any frame the watch has received so far, rendered by NumberUtils.binaryToHexString,
     * equals hex exactly, including spacing and upper case.
     */
    private boolean got(StandInWatch watch, String hex) {
        for (byte[] f : watch.received) {
            if (NumberUtils.binaryToHexString(f).equals(hex)) return true;
        }
        return false;
    }

    /**
     * Reads from the "setting" preferences; the type codes follow the asserted values: 4 for
     * booleans, 2 for ints, 1 for strings, 5 for floats.
     */
    private Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    @Test
    public void connectSyncOtherUserAndSilentWatch() throws Exception {
        // Registered before any sync service is built so the finished broadcast cannot arrive
        // unseen.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                broadcasts.add(i.getAction());
            }
        }, new android.content.IntentFilter(SyncBlueToothDataNew.ACTION_SYNC_FINISHED));
        AppServer server = new AppServer().start().useAsProxy();
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", MAC);
        // Matches watch.boundUid below; the later step that sets boundUid to 7 relies on this
        // mismatch.
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "4242");
        StandInWatch watch = StandInWatch.up(app, MAC);
        watch.boundUid = 4242;
        watch.switches = new byte[]{0x58, 0x01}; // sleep state, incoming call, SMS; mail
        long now = System.currentTimeMillis() / 1000;
        // Rounds down to the minute, e.g. now 1000 gives 1000 - 40 = 960, so record stamps are
        // whole minutes.
        long day = now - now % 60;
        // The steps 1200 + 800 + 500 give the 2500 asserted in the table and in TEMP_DAYSTEP; the
        // fifth fields 600 + 420 + 300 give TEMP_DAYMINS 1320.
        watch.sports.add(new StandInWatch.Sport(day - 120, 1200, 30, 45000, 600, 1));
        watch.sports.add(new StandInWatch.Sport(day - 60, 800, 20, 30000, 420, 1));
        watch.sports.add(new StandInWatch.Sport(day, 500, 10, 20000, 300, 2));
        // A 16 start, two state records and a 17 end: four raw rows, from which one sleep-cache
        // row is asserted.
        watch.sleeps.add(new StandInWatch.Sleep(16, day - 8 * 3600));
        watch.sleeps.add(new StandInWatch.Sleep(1, day - 8 * 3600));
        watch.sleeps.add(new StandInWatch.Sleep(0, day - 6 * 3600));
        watch.sleeps.add(new StandInWatch.Sleep(17, day - 2 * 3600));
        watch.hearts.add(new StandInWatch.Heart(0, day - 300, 72, 60, 90, 70, day - 360, day - 300));
        watch.loseOnce.add("54:2"); // the second sport record is lost once

        // Connect: the service is bound, the watch connected, its switches read back (code -112).
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.startBroadcast();
        // Connected alone is not enough; the queue must also drain so the switch read has been
        // answered.
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
        // Code 0x90 is -112 as a signed byte; the payload is one zero byte.
        assertTrue(got(watch, "6F 90 70 01 00 00 8F"));
        assertEquals(true, pref("AUTOSLEEP_KEY", 4));
        assertEquals(true, pref("NOTI_CALLSW_ITEM_KEY", 4));
        assertEquals(true, pref("NOTI_EMAILSW_ITEM_KEY", 4));
        assertEquals(false, pref("NOTI_MISCALLSW_ITEM_KEY", 4));
        // Goals read back (code 80); an answer of the phone with its 2-byte length leaves the queue.
        bu.send(new GoalsSetting(bu, 1, 0));
        // -44 is 0xD4; the frame asserted below carries it as payload D4 00 with length 02 00.
        bu.send(new SendResponse(new byte[]{-44, 0}));
        until(() -> bu.getSendDatas().isEmpty() && got(watch, "6F 01 81 02 00 D4 00 8F"));
        assertEquals(8000, pref("total_target_steps_key", 2));
        assertEquals(300, pref("total_target_calories_key", 2));

        // Sync: every record the watch held ends in the tables; the lost one was asked for again.
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        // Creating the service starts the sync; the watch lists empty out as records are served,
        // and stopping itself marks the end.
        until(() -> watch.hearts.isEmpty() && bu.getSendDatas().isEmpty() && shadowOf(sync).isStoppedBySelf());
        // Payload 02 00 under code 0x54 is the request repeated after the "54:2" loss set up
        // above.
        assertTrue(got(watch, "6F 54 70 02 00 02 00 8F"));
        assertTrue(watch.sports.isEmpty() && watch.sleeps.isEmpty());
        assertTrue(broadcasts.contains(SyncBlueToothDataNew.ACTION_SYNC_FINISHED));
        DBService db = new DBService(app);
        List<SportsData> sports = db.getSportsDataList();
        assertEquals(3, sports.size());
        int steps = 0;
        for (SportsData s : sports) steps += s.sport_steps;
        assertEquals(2500, steps);
        List<SleepData> sleeps = db.getSleepDataList();
        assertEquals(4, sleeps.size());
        // Watch stamps are in seconds and the table holds milliseconds, so the earliest sleep
        // stamp is multiplied by 1000.
        assertEquals((day - 8 * 3600) * 1000, sleeps.get(0).sleep_time_stamp);
        List<HeartRateData> hearts = db.getHeartRateDataList();
        assertEquals(1, hearts.size());
        assertEquals(72, hearts.get(0).heartRate_value);
        // tb_sleep_cache_data has no DBService reader in this test, so it is counted with a raw
        // query.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("pedometer_apps.db").getPath(), null, 0);
        Cursor c = raw.rawQuery("select count(*) from tb_sleep_cache_data", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        raw.close();
        assertEquals(2500, pref("TEMP_DAYSTEP", 2));
        assertEquals(95, pref("TEMP_DAYCAL", 2));
        assertEquals(1320, pref("TEMP_DAYMINS", 2));
        assertEquals(1750f, pref("cur_dis_total", 5));
        assertEquals(80, pref("BATTERY_ITEM_KEY", 2));
        assertEquals("1.2", pref("SOFT_VERSION", 1));
        assertTrue(watch.clock != null);
        sync.onDestroy();
        // The upload service the sync started sends the new records to the server.
        Intent started;
        // Skips other started services until the upload intent is found; the empty body is
        // intended.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(UploadDataService.class.getName())) { }
        Robolectric.buildService(UploadDataService.class, started).create().startCommand(0, 1);
        // Records are keyed by the user id 4242 stored in preferences.
        until(() -> server.sportRecords.containsKey("4242") && server.sleepRecords.containsKey("4242"));
        assertEquals(3, server.sportRecords.get("4242").size());
        assertEquals(4, server.sleepRecords.get("4242").size());
        server.stop();

        // Another user's watch: IsReSet, and nothing is asked after the bound user.
        watch.boundUid = 7;
        // Frame count before the other-user sync; only one more frame may follow.
        int before = watch.received.size();
        SyncBlueToothDataNew other = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        until(() -> PublicData.IsReSet);
        // Lets any queued main-looper work run so a late extra request would be counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before + 1, watch.received.size());
        other.onDestroy();

        // A watch that stops answering: the link is dropped, the sync fails and the queue is empty.
        watch.silent = true;
        SyncBlueToothDataNew silent = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        // Advances main-looper time by nine seconds so the response timeouts fire for the silent
        // watch.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        until(() -> shadowOf(silent).isStoppedBySelf());
        assertEquals("Sync with the watch failed", ShadowToast.getTextOfLatestToast());
        assertTrue(bu.getSendDatas().isEmpty());
        // The sync flag must be cleared on failure as well, or later syncs would see one still
        // running.
        assertFalse(PublicData.isSynningSportData);
    }
}
