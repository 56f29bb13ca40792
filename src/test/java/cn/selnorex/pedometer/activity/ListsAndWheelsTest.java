/*
 * Drives the reminders, workouts and goals screens and the weight picker, using data stored
 * through `DBService` and settings stored through `ConfigHelper`. The tests then read the laid-out
 * rows or `PublicData`. The helpers find views by their id names, force a list to lay out its
 * rows, and replay a finger drag on a wheel; `GoalsWatchTest` reuses `text` and `dragUp`.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;
import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.UI.NewWeightPop;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.WorkoutsData;
import cn.selnorex.pedometer.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The reminders, workouts and goals screens and the weight picker, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndWheelsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DBService db = new DBService(app);

    static String text(View root, String id) {
        // The id is looked up by its name in the app package, so callers pass names such as
        // "tv_mail" rather than R fields.
        return ((TextView) root.findViewById(root.getResources().getIdentifier(id, "id", app().getPackageName()))).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static View row(Activity a, String list, int i) {
        ListView lv = (ListView) Screens.view(a, list);
        // A ListView has no child rows until it is measured and laid out; the fixed 480×800 size
        // makes `getChildAt(i)` return the i-th visible row.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        return lv.getChildAt(i);
    }

    /** A finger dragged up over the wheel by the given number of items, then lifted. */
    static void dragUp(View wheel, int items) {
        // One item is taken as 40 dp: at density 1.5 that is 60 px, so a two-item drag ends at 300
        // − 120 − 1 = 179, one pixel past the boundary.
        float h = 40 * wheel.getResources().getDisplayMetrics().density;
        // The three events share the down time `t`, and the move and the lift follow 50 ms apart.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 - items * h - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 - items * h - 1, 0));
    }

    @Test
    public void remindersListStoredRemindersAndSwitchOrDeleteChangesThem() {
        db.saveRemindNotesData(new RemindNotesData(-1, 1, "walk", 0, 5, "1111111", 1));
        db.saveRemindNotesData(new RemindNotesData(-1, 4, "pill", 13, 30, "1000001", 0));
        Activity a = Robolectric.buildActivity(RemindersActivity.class).setup().get();

        View pill = row(a, "lv_reminds", 0), walk = row(a, "lv_reminds", 1);
        // 13:30 is shown as "1:30 pm" and 0:05 as "12:05 am"; the week pattern "1000001" shows as
        // "Mon Sun" and "1111111" as "Every day".
        assertEquals("1:30 pm", text(pill, "textview_remind_time"));
        assertEquals("Mon Sun", text(pill, "textview_remind_week"));
        assertEquals("12:05 am", text(walk, "textview_remind_time"));
        assertEquals("Every day", text(walk, "textview_remind_week"));

        // Switching walk off clears its stored `remind_set_ok` from 1 to 0, while its time stays
        // the same.
        walk.findViewById(cn.selnorex.pedometer.l42b.allwatchV.R.id.togglebutton).performClick();
        RemindNotesData stored = db.getRemindNotesList().get(1);
        assertEquals(0, stored.remind_set_ok);
        assertEquals(0, stored.remind_time_hours);

        // Edit mode is what makes each row's delete button visible.
        Screens.press(a, "btn_edit");
        View del = row(a, "lv_reminds", 0).findViewById(cn.selnorex.pedometer.l42b.allwatchV.R.id.imagebutton_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // Deleting the first row removes pill from the database and from the adapter alike.
        List<RemindNotesData> left = db.getRemindNotesList();
        assertEquals(1, left.size());
        assertEquals("walk", left.get(0).remind_text);
        assertEquals(1, ((ListView) Screens.view(a, "lv_reminds")).getAdapter().getCount());
    }

    @Test
    public void workoutsListFollowsTheTimeFormat() {
        // The workouts are read for user u1 only: the record saved for "someone else" must not add
        // a row.
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "u1");
        ConfigHelper.setSharePref(app, "setting", "UNIT_KEY", "0");
        // 2024-03-05 14:30 at GMT+08:00, the zone the list shows
        db.saveWorkoutsDataList(Arrays.asList(new WorkoutsData(0, 1, 1709620200L, 1234, 5000, 250000, 98, 30)), "u1");
        db.saveWorkoutsDataList(Arrays.asList(new WorkoutsData(0, 1, 1709000000L, 99, 1, 1, 1, 1)), "someone else");

        // "24_d" gives 24-hour times and "12" gives AM/PM times, each checked on a newly opened
        // screen.
        for (String format : new String[]{"24_d", "12"}) {
            ConfigHelper.setSharePref(app, "setting", "time_format_key", format);
            Activity a = Robolectric.buildActivity(WorkoutsActivity.class).setup().get();
            View workout = row(a, "lv_workouts", 0);
            assertEquals(format.equals("12") ? "05/03/2024 02:30 PM" : "05/03/2024 14:30", text(workout, "tv_work_time"));
            assertEquals("1234", text(workout, "tv_workouts_step"));
            // Raw 250000 shows as "250" and 5000 as "5.0", which is a division by 1000 with
            // UNIT_KEY "0".
            assertEquals("250", text(workout, "tv_workouts_cal"));
            assertEquals("5.0", text(workout, "tv_workouts_distance"));
            assertEquals("98 avg", text(workout, "tv_workouts_heart"));
            // Without the watch there is no "no more data" row.
            assertEquals(1, ((ListView) Screens.view(a, "lv_workouts")).getAdapter().getCount());
        }
    }

    @Test
    public void weightPickerPutsThePickedIndicesInPublicData() {
        ConfigHelper.setSharePref(app, "setting", "UNIT_KEY", "0");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View[] clicked = new View[1];
        // The picker opens at integer index 50 and unit index 0.
        NewWeightPop pop = new NewWeightPop(a, null, 50, null, 0, null, 0, 5, 0, v -> clicked[0] = v);
        pop.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        View menu = pop.getContentView();
        assertEquals(50, PublicData.weightVal_int);

        // View id 1 is the integer wheel: three items up moves the index from 50 to 53, and entry
        // 53 holds "73".
        dragUp(menu.findViewById(1), 3);
        assertEquals(53, PublicData.weightVal_int);
        assertEquals("73", PublicData.arrWeight_Int[PublicData.weightVal_int]);

        // View id 3 is the unit wheel: moving it to unit 1 resets the integer index to 0.
        dragUp(menu.findViewById(3), 1);
        assertEquals(1, PublicData.weightVal_unit);
        assertEquals(0, PublicData.weightVal_int);

        View save = menu.findViewById(cn.selnorex.pedometer.l42b.allwatchV.R.id.WeightWheelSave);
        save.performClick();
        // The save button's click is handed to the listener given to the constructor.
        assertSame(save, clicked[0]);
    }

    @Test
    public void goalWheelFiresTheScreensListenerAndDoneStoresTheGoal() {
        ConfigHelper.setSharePref(app, "setting", "total_target_steps_key", 10000);
        GoalsActivity a = Robolectric.buildActivity(GoalsActivity.class).setup().get();
        assertEquals("10000", ((TextView) Screens.view(a, "goal_steps_value")).getText().toString());

        Screens.press(a, "goal_steps");
        View menu = a.wheelPopup.getContentView();
        assertEquals("Cancel", text(menu, "WheelGender"));
        dragUp(menu.findViewById(cn.selnorex.pedometer.l42b.allwatchV.R.id.wheelview), 2);
        // `picked` follows the wheel while it is dragged, before Done is pressed.
        assertEquals("12000", a.picked);
        menu.findViewById(cn.selnorex.pedometer.l42b.allwatchV.R.id.WheelDone).performClick();

        // Done stores 12000 in the settings, updates the shown value and dismisses the popup.
        assertEquals(12000, ConfigHelper.getSharePref(app, "setting", "total_target_steps_key", 2));
        assertEquals("12000", ((TextView) Screens.view(a, "goal_steps_value")).getText().toString());
        assertEquals(false, a.wheelPopup.isShowing());
    }
}
