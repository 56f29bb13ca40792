package cn.selnorex.pedometer.activity;

import android.view.View;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.dragUp;
import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu row 5: the watch's goals shown; one changed on the wheel and sent back. */
@RunWith(RobolectricTestRunner.class)
public class GoalsWatchTest extends WatchScreens {

    @Test
    public void goalsReadFromTheWatchChangedAndSentBack() throws Exception {
        StandInWatch watch = watch();
        // Only the first four goals are checked on screen; the fifth, 45, is not.
        watch.goals = new int[]{9000, 350, 6, 7, 45};

        GoalsActivity a = open(5, GoalsActivity.class);
        View screen = a.getWindow().getDecorView();
        assertEquals("9000", text(screen, "goal_steps_value"));
        assertEquals("350", text(screen, "goal_calories_value"));
        assertEquals("6", text(screen, "goal_distance_value"));
        assertEquals("7", text(screen, "goal_sleep_value"));

        Screens.press(a, "goal_steps");
        View menu = a.wheelPopup.getContentView();
        // Two items up takes 9000 to 11000, so each step in the wheel is 1000.
        dragUp(menu.findViewById(R.id.wheelview), 2);
        menu.findViewById(R.id.WheelDone).performClick();
        idle();
        // The exact frame the watch must have received after Done.
        assertTrue(got(watch, "6F 50 71 04 00 00 F8 2A 01 8F"));
        assertEquals(11000, watch.goals[0]);
        assertEquals("11000", text(screen, "goal_steps_value"));
    }
}
