/*
 * Exercises DBService on a fresh pedometer_apps.db per test: sport, sleep and heart records, their
 * per-day caches, workouts, medals and reminders, and the upgrade from an older schema. Each test
 * saves through DBService and reads back through its getters, checking merge rules such as adding
 * onto an existing hour, replacing a row for the same date, and dropping duplicates. Some delete
 * calls also reset sync-range preferences and PublicData fields, which the tests check alongside
 * the rows. The last two tests build a version-5 file by hand before the first DBService call so
 * the helper upgrades it.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;
import apps.utils.TimeUtils;
import cn.selnorex.pedometer.model.HearRateDataCache;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.Medal;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SleepTypeData;
import cn.selnorex.pedometer.model.SportDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.WorkoutsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SQLite store (pedometer_apps.db) through DBService, as the sync and the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    /**
     * A new application and database are given to each test by the Robolectric runner, so row
     * counts start at zero.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DBService db = new DBService(app);

    /**
     * Parses the date at GMT midnight and hands the seconds to TimeUtils.getUnixDate, whose result
     * is the day key the cache methods take.
     */
    private static long day(String yyyyMMdd) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return TimeUtils.getUnixDate(f.parse(yyyyMMdd).getTime() / 1000);
    }

    /**
     * Opens its own helper and closes it, for tables DBService offers no count for.
     */
    private int count(String table) {
        SQLiteDatabase d = new DBOpenHelper(app).getReadableDatabase();
        Cursor c = d.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        d.close();
        return n;
    }

    @Test
    public void sportsCacheAddsOntoTheHourAndClears() throws Exception {
        long d5 = day("2024-03-05"), d6 = day("2024-03-06");
        List<SportDataCache> list = new ArrayList<>(Arrays.asList(
                new SportDataCache(d5, 8, 100, 7, 20), new SportDataCache(d6, 9, 40, 2, 5)));
        // Saving consumes the list: it is empty afterwards.
        db.saveSportsCacheData(list);
        assertTrue(list.isEmpty());
        // Same day and hour 8 as the first row, so it is added onto it: steps 100 + 50 = 150,
        // calories 7 + 3 = 10, distance 20 + 15 = 35.
        db.saveSportsCacheData(new ArrayList<>(Arrays.asList(new SportDataCache(d5, 8, 50, 3, 15))));
        // An empty list must change nothing.
        db.saveSportsCacheData(new ArrayList<SportDataCache>());

        List<SportDataCache> got = db.getSportsDataCacheListByTime(d5, d5);
        assertEquals(1, got.size());
        SportDataCache h = got.get(0);
        assertEquals(8, h.sportDataHour);
        assertEquals(150, h.sportDataSteps);
        assertEquals(10, h.sportDataCal);
        assertEquals(35f, h.sportDataDis, 0f);
        assertEquals(2, db.getSportsDataCacheListByTime(d5, d6).size());

        // A start that does not parse as a date deletes nothing, so both days remain until the
        // next line.
        db.delSportsCacheData("not a date", "2024-03-06");
        db.delSportsCacheData("2024-03-05", "2024-03-05");
        assertEquals(1, db.getSportsDataCacheListByTime(d5, d6).size());

        // Set to a non-zero value so the reset to 0 below is visible.
        ConfigHelper.setSharePref(app, "setting", "BEGIN_SYNSPORTDATE", 20240301);
        db.delAllSportsCacheData();
        assertEquals(0, db.getSportsDataCacheListByTime(d5, d6).size());
        assertEquals(0, ConfigHelper.getSharePref(app, "setting", "BEGIN_SYNSPORTDATE", 2));
        assertEquals(0, PublicData.synSport_date_begin);
    }

    @Test
    public void sportsCacheKeepsFractionalDistance() throws Exception {
        long d5 = day("2024-03-05");
        // 2.75 + 1 must give 3.75, so distance is summed without rounding to whole numbers.
        db.saveSportsCacheData(new ArrayList<>(Arrays.asList(new SportDataCache(d5, 8, 10, 1, 2.75f))));
        db.saveSportsCacheData(new ArrayList<>(Arrays.asList(new SportDataCache(d5, 8, 10, 1, 1f))));
        assertEquals(3.75f, db.getSportsDataCacheListByTime(d5, d5).get(0).sportDataDis, 0f);
    }

    @Test
    public void sportsWorkoutsAndMedalsAreStoredAndReadBack() {
        db.saveSportsDataList(Arrays.asList(new SportsData(0, 1, 1000L, 120, 90, 30, 60),
                new SportsData(0, 1, 2000L, 80, 60, 20, 40)));
        // Newest first: stamp 2000 comes before 1000.
        List<SportsData> sports = db.getSportsDataList();
        assertEquals(2, sports.size());
        SportsData newest = sports.get(0);
        assertEquals(2000L, newest.sport_time_stamp);
        assertEquals(80, newest.sport_steps);
        assertEquals(60, newest.sport_energy);
        assertEquals(20, newest.sport_cal);
        assertEquals(40, newest.sport_timeTotal);
        assertEquals(120, db.getSportsData(sports.get(1).sport_id).sport_steps);
        // An unknown id gives null, not an empty record.
        assertNull(db.getSportsData(999));
        db.deleteSportsData(newest.sport_id);
        assertEquals(1, db.getAllSportsDataList().size());
        // Without an id every sport row is deleted.
        db.deleteSportsData();
        assertEquals(0, db.getAllSportsDataList().size());

        WorkoutsData w = new WorkoutsData();
        w.sport_type = 2; w.sport_time_stamp = 5000L; w.sport_steps = 900; w.sport_distance = 650;
        w.sport_cal = 45; w.sport_heart = 110; w.sport_timeTotal = 600;
        db.saveWorkoutsDataList(new ArrayList<>(Arrays.asList(w)), "u1");
        WorkoutsData r = db.getAllWorkoutsDataList("u1").getFirst();
        assertEquals(650, r.sport_distance);
        assertEquals(45, r.sport_cal);
        assertEquals(110, r.sport_heart);
        assertEquals(600, r.sport_timeTotal);
        // Workouts are kept per user id; u2 has none.
        assertEquals(0, db.getAllWorkoutsDataList("u2").size());
        db.deleteWorkoutsData();
        assertEquals(0, db.getAllWorkoutsDataList("u1").size());

        Medal m = new Medal();
        m.personId = "u1"; m.total = 3; m.goldSum = 2; m.goldDate = "2024-03-05";
        db.saveMedalDataList(Arrays.asList(m));
        assertEquals(1, count("tb_medal"));
    }

    @Test
    public void sleepRecordsTotalsAndDetailCache() {
        // The two identical (1, 1600) records collapse into one, leaving two rows.
        db.saveSleepDataList(Arrays.asList(new SleepData(0, 16, 1500L), new SleepData(0, 1, 1600L),
                new SleepData(0, 1, 1600L)));
        List<SleepData> raw = db.getSleepDataList();
        assertEquals(2, raw.size());
        // The 1500 stored in seconds reads back as 1500000 milliseconds.
        assertEquals(1500000L, raw.get(0).sleep_time_stamp);
        assertEquals(16, raw.get(0).sleep_type);
        db.deleteSleepData(raw.get(0).sleep_id);
        assertEquals(1, db.getSleepDataList().size());

        db.saveSleepCacheDataEx(new ArrayList<>(Arrays.asList(new SleepTypeData(1, 86400L, 7.5))));
        // The 86400 entry replaces 7.5 with 8.0; the range 0 to 100000 leaves out 172800.
        db.saveSleepCacheDataEx(new ArrayList<>(Arrays.asList(new SleepTypeData(1, 86400L, 8.0),
                new SleepTypeData(1, 172800L, 6.0))));
        List<SleepTypeData> totals = db.getSleepsDataCacheListByTime(0L, 100000L);
        assertEquals(1, totals.size());
        assertEquals(8.0, totals.get(0).sleep_time, 0);
        // The no-argument delete clears the raw rows and the per-day totals together.
        db.deleteSleepData();
        assertEquals(0, db.getSleepDataList().size());
        assertEquals(0, db.getSleepsDataCacheListByTime(0L, 200000L).size());

        db.saveSleepCacheData(Arrays.asList(
                new SleepDataCache(1, 100L, 900L, 30, 6, 31, 61, 155, "day", -1, 2, 0L, 0, 1),
                new SleepDataCache(2, 100L, 900L, 0, 0, 0, 0, 0, "day", 4, 1, 50L, 1, 0),
                new SleepDataCache(3, 100L, 5000L, 0, 0, 0, 0, 0, "day2", 5, 1, 50L, 1, 0)));
        // With false, only the row with the summary durations ending at 900 is returned.
        List<SleepDataCache> sum = db.getSleepCacheDataByTime("900", "900", false);
        assertEquals(1, sum.size());
        assertEquals(61, sum.get(0).deepDuration, 0);
        assertEquals(155, sum.get(0).totalDuration, 0);
        // With true, the row carrying detailId 4 in the range 0 to 900 is returned; the row ending
        // at 5000 is outside it.
        List<SleepDataCache> detail = db.getSleepCacheDataByTime("0", "900", true);
        assertEquals(1, detail.size());
        assertEquals(4, detail.get(0).detailId);
        assertEquals(50L, detail.get(0).startTime1);
    }

    @Test
    public void heartRateRecordsAndCache() {
        db.saveHeartRateDataList(Arrays.asList(new HeartRateData(0, 1, 3000L, 75, 9, 60, 80, 72, 2900L, 3100L)));
        HeartRateData h = db.getHeartRateDataList().get(0);
        assertEquals(9, h.heartRate_index);
        assertEquals(60, h.heartRate_min);
        assertEquals(80, h.heartRate_max);
        assertEquals(72, h.heartRate_avg);
        assertEquals(3100L, h.heartRate_end_time_stamp);
        db.deleteHeartRateData();
        assertEquals(0, db.getHeartRateDataList().size());

        db.saveHearRateCacheData(Arrays.asList(new HearRateDataCache("w1", 70, "2024-03-05", 60, 90, 70, "100", "200")), false);
        // Same date as the previous call, so it replaces heart rate 70 and end "200" with 75 and
        // "300".
        db.saveHearRateCacheData(Arrays.asList(new HearRateDataCache("w1", 75, "2024-03-05", 55, 95, 75, "100", "300")), false);
        db.saveHearRateCacheData(Arrays.asList(new HearRateDataCache("w1", 80, "2024-03-06", 50, 99, 80, "400", "500")), true);
        List<HearRateDataCache> byDate = db.getHeartRateCacheDataByTime("2024-03-05", "2024-03-05", false);
        assertEquals(1, byDate.size());
        assertEquals(75, byDate.get(0).heartRate);
        assertEquals("300", byDate.get(0).etimestamp);
        // With true the strings are matched as timestamps, and "100" to "400" covers both dates'
        // rows.
        assertEquals(2, db.getHeartRateCacheDataByTime("100", "400", true).size());

        db.clearAllCacheData();
        assertEquals(0, db.getHeartRateCacheDataByTime("0", "9", true).size());
    }

    @Test
    public void reminderNotesInsertReplaceFindAndDelete() {
        // An id of -1 inserts a new row.
        db.saveRemindNotesData(new RemindNotesData(-1, 1, "Pills", 8, 30, "1111111", 1));
        db.saveRemindNotesData(new RemindNotesData(-1, 2, "Run", 8, 30, "0000001", 0));
        List<RemindNotesData> notes = db.getRemindNotesList();
        assertEquals(2, db.getRemindNotesCount());
        // The list is newest first, so "Run", inserted second, is at index 0.
        int run = notes.get(0).remind_id, pills = notes.get(1).remind_id;
        assertEquals("Run", notes.get(0).remind_text);

        // An existing id replaces that row: the count stays 2 and the text becomes "Water".
        db.saveRemindNotesData(new RemindNotesData(pills, 1, "Water", 8, 30, "1111111", 1));
        assertEquals(2, db.getRemindNotesCount());
        assertEquals("Water", db.getRemindNotesList().get(1).remind_text);
        // Returns the id of another note at 8:30, skipping the id passed in; -1 when none matches.
        assertEquals(run, db.findSameTimesID(8, 30, pills));
        assertEquals(-1, db.findSameTimesID(9, 0, -1));
        assertEquals(2, db.findSameWeekID(8, 30, pills).size());

        db.deleteRemindNoteByID(run);
        // An unknown id deletes nothing.
        db.deleteRemindNoteByID(12345);
        assertEquals(1, db.getRemindNotesCount());
        db.deleteRemindNotesTableData();
        assertEquals(0, db.getRemindNotesCount());
    }

    @Test
    public void upgradeDropsRecordTablesAndResetsSyncRange() {
        // Builds a version-5 file before the first DBService access so the helper runs its upgrade
        // on open.
        SQLiteDatabase old = app.openOrCreateDatabase("pedometer_apps.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE tb_sports_data (sports_key_pk_id integer primary key, sport_steps int)");
        old.execSQL("INSERT INTO tb_sports_data VALUES (1, 500)");
        old.execSQL("CREATE TABLE tb_medal (medal_key_pk_id integer primary key, medal_person_id TEXT)");
        old.execSQL("INSERT INTO tb_medal VALUES (1, 'u1')");
        old.setVersion(5);
        old.close();

        // The sports table is dropped and recreated empty, while the medal row survives.
        assertEquals(0, db.getAllSportsDataList().size());
        assertEquals(1, count("tb_medal"));
        assertEquals(-1, ConfigHelper.getSharePref(app, "setting", "END_SYNSPORTDATE", 2));
        assertEquals(-1, PublicData.synSport_date_end);
        // The toast is posted to the main looper, so it shows only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("UpGrade DataBase.....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeRunsOnAWorkerThread() throws Exception {
        SQLiteDatabase old = app.openOrCreateDatabase("pedometer_apps.db", Context.MODE_PRIVATE, null);
        old.setVersion(5);
        old.close();
        // The first access, and with it the upgrade, happens on a non-main thread.
        FutureTask<List<SportsData>> read = new FutureTask<>(db::getAllSportsDataList);
        new Thread(read).start();
        assertEquals(0, read.get().size());
        ShadowLooper.idleMainLooper();
        // Even when started off the main thread, the upgrade toast is shown through the main
        // looper.
        assertEquals("UpGrade DataBase.....", ShadowToast.getTextOfLatestToast());
    }
}
