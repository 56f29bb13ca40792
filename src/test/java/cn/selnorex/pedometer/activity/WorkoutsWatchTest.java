/*
 * Gives the watch two workouts, sets metric units and 24-hour time, opens menu row 4, and checks
 * what is stored for user 4242 and what the list shows. The later workout comes first both in the
 * database and in the list. The list has one row more than there are workouts. That last row shows
 * only the no-more-data view.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.ListView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.WorkoutsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.row;
import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.text;
import static org.junit.Assert.assertEquals;

/** Menu row 4: the watch's workouts read, stored for the user and listed, ending with the "no more data" row. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsWatchTest extends WatchScreens {

    @Test
    public void workoutsReadFromTheWatchStoredAndListed() throws Exception {
        StandInWatch watch = watch();
        // UNIT_KEY "0" and "24" decide the shown formats below: 2500 becomes "2.5" and the later
        // workout's time is "18:00".
        ConfigHelper.setSharePref(app, "setting", "UNIT_KEY", "0");
        ConfigHelper.setSharePref(app, "setting", "time_format_key", "24");
        // 2024-03-05 14:30 and 18:00 at GMT+08:00, the zone the list shows
        watch.workouts.add(new StandInWatch.Workout(1709620200L, 1234, 250000, 5000, 30, 98));
        // 1709632800 is 12600 seconds, that is 3.5 hours, after 1709620200, so this workout is the
        // 18:00 one.
        watch.workouts.add(new StandInWatch.Workout(1709632800L, 4321, 90000, 2500, 20, 110));

        WorkoutsActivity a = open(4, WorkoutsActivity.class);
        // Rows are stored under "4242", the user watch() saved; index 0 is the 18:00 workout with
        // 4321 steps.
        List<WorkoutsData> stored = a.dbService.getAllWorkoutsDataList("4242");
        assertEquals(2, stored.size());
        assertEquals(4321, stored.get(0).sport_steps);
        assertEquals(2500, stored.get(0).sport_distance);
        // Three rows: the two workouts plus the closing row.
        assertEquals(3, ((ListView) Screens.view(a, "lv_workouts")).getAdapter().getCount());
        View last = row(a, "lv_workouts", 0), end = row(a, "lv_workouts", 2);
        // The date is shown day first: 05/03/2024.
        assertEquals("05/03/2024 18:00", text(last, "tv_work_time"));
        assertEquals("4321", text(last, "tv_workouts_step"));
        // The stored 90000 shows as "90" and the distance 2500 as "2.5", each a thousandth of the
        // stored value.
        assertEquals("90", text(last, "tv_workouts_cal"));
        assertEquals("2.5", text(last, "tv_workouts_distance"));
        assertEquals("110 avg", text(last, "tv_workouts_heart"));
        assertEquals("1234", text(row(a, "lv_workouts", 1), "tv_workouts_step"));
        assertEquals(View.VISIBLE, end.findViewById(R.id.no_more_data).getVisibility());
        // The closing row hides the data layout and shows only no_more_data.
        assertEquals(View.GONE, end.findViewById(R.id.rl_workouts_data).getVisibility());
    }
}
