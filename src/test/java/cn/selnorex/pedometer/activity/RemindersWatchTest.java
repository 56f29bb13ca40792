/*
 * Gives the watch three reminders and the database one old note, opens menu row 3, and checks that
 * the database and the list end up holding only the three reminders the watch reported. In the
 * stored list "call" comes before "pill", so that order is not the order the reminders were added.
 * The test then flips one row's switch and deletes another, checking each time that the watch's
 * own list and the database both follow.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.ListView;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.row;
import static cn.selnorex.pedometer.activity.ListsAndWheelsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu row 3: the watch's reminders read (one lost and asked again), stored and listed; switch and delete reach the watch. */
@RunWith(RobolectricTestRunner.class)
public class RemindersWatchTest extends WatchScreens {

    @Test
    public void remindersReadFromTheWatchSwitchAndDeleteReachIt() throws Exception {
        StandInWatch watch = watch();
        watch.reminders.add(new StandInWatch.Reminder(1, 7, 30, 0x7F, 1, "walk"));
        watch.reminders.add(new StandInWatch.Reminder(4, 13, 5, 0x03, 1, "pill"));
        watch.reminders.add(new StandInWatch.Reminder(2, 0, 0, 0x01, 0, "call"));
        // Puts "92:2" into the watch's loseOnce set, the loss the class comment describes; the
        // reminder list must still arrive complete.
        watch.loseOnce.add("92:2");
        // The "old" note is already in the database before the screen opens; the size of three
        // after the read shows it does not survive.
        new DBService(app).saveRemindNotesData(new RemindNotesData(-1, 1, "old", 9, 0, "1111111", 1));

        RemindersActivity a = open(3, RemindersActivity.class);
        // The check passes if any frame the watch received, written out as hex, equals this text
        // exactly.
        assertTrue(got(watch, "6F 92 70 02 00 02 00 8F"));
        List<RemindNotesData> stored = a.dbService.getRemindNotesList();
        assertEquals(3, stored.size());
        assertEquals("call", stored.get(0).remind_text);
        assertEquals("pill", stored.get(1).remind_text);
        assertEquals(2, stored.get(1).remind_id);
        assertEquals(3, ((ListView) Screens.view(a, "lv_reminds")).getAdapter().getCount());
        // Row 1 is "pill", added with 13 and 5 and the week mask 0x03: 13:05 shows as "1:05 pm"
        // and the two low bits as "Mon Tue".
        assertEquals("1:05 pm", text(row(a, "lv_reminds", 1), "textview_remind_time"));
        assertEquals("Mon Tue", text(row(a, "lv_reminds", 1), "textview_remind_week"));

        // The switch of "call" (index 3) turns it on, on the watch too.
        row(a, "lv_reminds", 0).findViewById(R.id.togglebutton).performClick();
        // Waits only until the send queue is empty, so the switch frame has gone out before the
        // watch's state is read.
        idle();
        // Index 2 of the watch's list is "call", the third reminder added; only its on flag
        // changes, while week and text keep their values.
        assertEquals(1, watch.reminders.get(2).on);
        assertEquals(0x01, watch.reminders.get(2).week);
        assertEquals("call", watch.reminders.get(2).text);
        assertEquals(1, a.dbService.getRemindNotesList().get(0).remind_set_ok);

        // Deleting "pill" (index 2) deletes it on the watch; the list read again has "call" at 2.
        Screens.press(a, "btn_edit");
        // The delete button is used after "btn_edit" is pressed; row 1 is "pill".
        row(a, "lv_reminds", 1).findViewById(R.id.imagebutton_del).performClick();
        idle();
        assertEquals(2, watch.reminders.size());
        stored = a.dbService.getRemindNotesList();
        assertEquals(2, stored.size());
        assertEquals("call", stored.get(0).remind_text);
        // After the delete the list is read again, and "call" now carries remind_id 2, the id
        // "pill" had before.
        assertEquals(2, stored.get(0).remind_id);
        assertEquals(2, ((ListView) Screens.view(a, "lv_reminds")).getAdapter().getCount());
    }
}
