/*
 * Checks the static arithmetic of DataService, which turns sport records into 24 hourly slots and
 * day totals and turns a run of sleep-state records into per-state minutes and sessions. The sleep
 * rows it builds are then saved and read back through DBService to show that the durations survive
 * storage. A second part drives DBHelper's cache for an unbound watch, where each user keeps one
 * sport row, the latest day, and one sleep value per date. Empty, null and unfinished inputs are
 * checked to give empty, null or zero results.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;

import apps.utils.ConfigHelper;
import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.SportsEveryDate;

import com.example.administrator.kib_3plus.Utils.DBHelper;
import com.example.administrator.kib_3plus.mode.SleepTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Hourly and sleep arithmetic (DataService) and the unbound-watch cache (DBHelper over LitePal). */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Local time on 2024-03-05 in milliseconds; the seconds are zeroed, so stamps within one hour
     * fall in the same slot.
     */
    private static long at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void hourlyArraysAndDaySums() {
        // Two records in hour 8 (100 + 50 steps) and one in hour 14; the sixth fields 12 + 8 + 4
        // give the 24 from getCurrentDayEner.
        List<SportsData> day = Arrays.asList(new SportsData(1, 1, at(8, 15), 100, 0, 12, 5),
                new SportsData(2, 1, at(8, 45), 50, 0, 8, 5), new SportsData(3, 1, at(14, 0), 30, 0, 4, 2));
        int[] steps = DataService.get24HourSportsData(day);
        assertEquals(150, steps[8]);
        assertEquals(30, steps[14]);
        assertEquals(180, DataService.getCurrentDaySteps(day));
        assertEquals(24, DataService.getCurrentDayEner(day));

        SportsEveryDate summary = new SportsEveryDate();
        summary.date_time_stamp = at(10, 0);
        summary.date_steps = 2345;
        summary.date_cal = 99;
        // A day summary is placed whole into the slot of its stamp's hour, here 10.
        assertEquals(2345, DataService.get24HourSportsData2(summary)[10]);
        assertEquals(1.76f, DataService.get24HourSportsData2_Distance(summary)[10], 0f);
        assertEquals(99, DataService.get24HourSportsData2_Calories(summary)[10]);

        List<SportsData> none = new ArrayList<>();
        // An empty list gives 24 zero slots, not null.
        assertEquals(0, Arrays.stream(DataService.get24HourSportsData(none)).sum());
        assertEquals(0, DataService.getCurrentDaySteps(none));
    }

    @Test
    public void sleepDayGivesMinutesPerStateAndIsStored() {
        ConfigHelper.setSharePref(app, "setting", "SLEEP_BEDTIMEH_KEY", 23);
        ConfigHelper.setSharePref(app, "setting", "SLEEP_AWAKETIMEH_KEY", 7);
        // Stamps in seconds: a stray record, then 16 start, asleep, light, deep, awake, light, 17 end,
        // then a 16 that never ends.
        List<SleepData> night = Arrays.asList(new SleepData(1, 1, 500), new SleepData(2, 16, 1000),
                new SleepData(3, 3, 1600), new SleepData(4, 1, 2800), new SleepData(5, 0, 4600),
                new SleepData(6, 2, 8200), new SleepData(7, 1, 8500), new SleepData(8, 17, 10300),
                new SleepData(9, 16, 20000), new SleepData(10, 1, 20600));

        // The 1 at 500 before any 16 is ignored, and the 16 at 20000 with no 17 gives no row, so
        // one row results.
        ArrayList<SleepDataCache> rows = DataService.convertSleepData(night);
        assertEquals(1, rows.size());
        SleepDataCache s = rows.get(0);
        // sleep: 1000-1600 and 1600-2800 = 1800 s; light: 2800-4600, the last stage 8500-10300 (the
        // end closes it) and the 60 s padding = 3660 s; deep: 4600-8200 + 60 = 3660 s; awake:
        // 8200-8500 + 60 = 360 s; total: 10300-1000 = 9300 s.
        assertEquals(30, s.sleepDuration, 0);
        assertEquals(61, s.lightDuration, 0);
        assertEquals(61, s.deepDuration, 0);
        assertEquals(6, s.awakeDuration, 0);
        assertEquals(155, s.totalDuration, 0);
        assertEquals(1600L, s.startTime0);
        assertEquals(10300L, s.endTime0);
        // Each record is written as JSON with its stamp in milliseconds: 1000 becomes 1000000.
        assertTrue(s.days.startsWith("{\"id\":2,\"startTime\":1000000,\"status\":16},{\"id\":3,"));

        List<HashMap<String, List<SleepTime>>> sessions = DataService.getOneDaySleepTimeListByDate(night);
        assertEquals(1, sessions.size());
        // 1200 seconds equals the 1600 to 2800 span.
        assertEquals(1200L, DataService.totalSleepTime(sessions.get(0)));
        assertEquals(10300L, sessions.get(0).get("datetime").get(0).startTime);
        assertEquals(1, DataService.awakeTimes(sessions.get(0)));

        DBService db = new DBService(app);
        db.saveSleepCacheData(rows);
        // The row is found through its end time 10300, given as a string.
        SleepDataCache stored = db.getSleepCacheDataByTime("10300", "10300", true).get(0);
        assertEquals(6, stored.awakeDuration, 0);
        assertEquals(30, stored.sleepDuration, 0);

        assertTrue(DataService.convertSleepData(null).isEmpty());
        assertTrue(DataService.convertSleepData(new ArrayList<SleepData>()).isEmpty());
        // A lone 16 with no end gives null rather than an empty list.
        assertNull(DataService.getOneDaySleepTimeListByDate(Arrays.asList(new SleepData(1, 16, 1))));
        assertEquals(0L, DataService.totalLightSleep(null));
        assertEquals(0, DataService.awakeTimes2(new HashMap<String, List<SleepTime>>()));
    }

    @Test
    public void unboundWatchCacheKeepsOneDayAndOneSleepRowPerUser() {
        DBHelper.addUnBandSportDB(sport("u1", "20240305", 100));
        // A later date for the same user replaces the earlier one, so 20240305 is gone.
        DBHelper.addUnBandSportDB(sport("u1", "20240306", 250));
        assertEquals(0, DBHelper.getUnBandSportDB("u1", "w1", "20240305").size());
        List<UnBandSportDB> today = DBHelper.getUnBandSportDB("u1", "w1", "20240306");
        assertEquals(1, today.size());
        assertEquals(250, today.get(0).getStep());
        // 7 is the value the sport helper sets on every row.
        assertEquals(7, today.get(0).getCar());
        DBHelper.deleteAllCacheData();
        assertEquals(0, DBHelper.getUnBandSportDB("u1", "w1", "20240306").size());
        DBHelper.addUnBandSportDB(sport("u2", "20240306", 10));
        // clearDBCache empties the sport cache just as deleteAllCacheData does.
        DBHelper.clearDBCache();
        assertEquals(0, DBHelper.getUnBandSportDB("u2", "w1", "20240306").size());

        DBHelper.addSleepData("u1", "w1", "20240306", 7.5f);
        DBHelper.addSleepData("u2", "w1", "20240306", 6f);
        // Replaces u1's 7.5 for that date with 8.
        DBHelper.addSleepData("u1", "w1", "20240306", 8f);
        // A negative value leaves the stored 8 unchanged.
        DBHelper.addSleepData("u1", "w1", "20240306", -1f);
        DBHelper.addSleepData("u3", "w1", "20240306", 0f);
        assertEquals(8f, DBHelper.getSleepData("u1", "w1", "20240306"), 0f);
        assertEquals(6f, DBHelper.getSleepData("u2", "w1", "20240306"), 0f);
        assertEquals(0f, DBHelper.getSleepData("u3", "w1", "20240306"), 0f);
    }

    /**
     * Every row gets watch "w1" and car 7; only the user, date and steps vary.
     */
    private static UnBandSportDB sport(String uid, String date, int steps) {
        UnBandSportDB row = new UnBandSportDB();
        row.setUserId(uid);
        row.setWatchId("w1");
        row.setDate(date);
        row.setStep(steps);
        row.setCar(7);
        return row;
    }
}
