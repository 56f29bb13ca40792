/*
 * Drives MainActivity under Robolectric with no watch bound. It checks which screen or dialog each
 * side-menu row opens, the account weight picker and logout, the version check against the
 * AppServer, and the sync button's prompt to pair. It also checks how the heart and progress rings
 * turn values into arc sweeps, and how handler message codes move the sleep switch, its stored
 * start time and the firmware notice. Each test builds its own activity with setup(), acts through
 * clicks or handler messages, then runs idleMainLooper so posted work lands before the asserts.
 * Preferences under "setting" are read through pref, and started screens are taken one at a time
 * through next.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.UI.CircleDataView;
import cn.selnorex.pedometer.UI.CircleSmallView;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.sp.implement.MSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupWindow;

import standin.AppServer;

import java.util.Collections;

import static cn.selnorex.pedometer.activity.MainSyncTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen without a watch: side menu, account, version dialog, the switch's codes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application that every preference read and the started-service check go
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a "setting" preference, with the type code choosing the stored type; the asserts here
     * read 2 as int, 3 as long and 4 as boolean.
     */
    private Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    /**
     * Pops the next intent the activity started and returns its target class name, or null when
     * none is queued; each call removes that intent, so one call must follow each click that
     * should open a screen.
     */
    private String next(MainActivity main) {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void menuRowsOpenTheirScreensAndAccountLogsOut() {
        // setup() runs create, start and resume and makes the window visible, so the menu list is
        // laid out before its adapter is queried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.lv_menu);
        // Nine rows: the six screen rows checked below, then account (6), device settings (7) and
        // feedback (8).
        assertEquals(9, menu.getAdapter().getCount());
        View row = menu.getAdapter().getView(3, null, menu);
        assertEquals("Reminders", ((TextView) row.findViewById(R.id.menuText)).getText().toString());
        // Row 0 is shown without an icon.
        assertEquals(View.GONE, menu.getAdapter().getView(0, null, menu).findViewById(R.id.menuico).getVisibility());
        String[] screens = {null, SelectDeviceActivity.class.getName(), FriendsNewActivity.class.getName(), RemindersActivity.class.getName(), WorkoutsActivity.class.getName(),
                GoalsActivity.class.getName()};
        // Row i must open screens[i]; the null at row 0 means that row starts no activity.
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            assertEquals(screens[i], next(main));
        }
        // Device settings by the bound model; the plain screen for others and with no watch.
        String[] models = {"HR", "HR", "Allwatch V", "LITE"};
        // Case by case: an unbound "HR" opens the plain screen, a bound "HR" opens
        // SetUpDeviceActivity1, a bound "Allwatch V" opens the L38i screen and a bound "LITE"
        // opens the plain one again, so only the bound flag separates the first two.
        Class<?>[] opens = {SetUpDeviceActivity.class, SetUpDeviceActivity1.class, SetUpDeviceL38iActivity.class, SetUpDeviceActivity.class};
        for (int i = 0; i < models.length; i++) {
            // The watch is unbound only for the first model, i = 0.
            PublicData.BindingPedometer = i > 0;
            ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", models[i]);
            menu.performItemClick(null, 7, 7);
            assertEquals(opens[i].getName(), next(main));
        }
        // PublicData is static, so the flag is cleared to run the rest of the test with no bound
        // watch.
        PublicData.BindingPedometer = false;

        // Account: the weight picker stores the picked weight, log out leads to the welcome screen.
        menu.performItemClick(null, 6, 6);
        // Row 6 opens a list dialog: item 0 is the weight picker and item 1 logs out.
        AlertDialog account = (AlertDialog) ShadowDialog.getLatestDialog();
        account.getListView().performItemClick(null, 0, 0);
        // Runs the click's posted work so weightPop exists before it is used.
        ShadowLooper.idleMainLooper();
        // The picker's fields are set directly instead of scrolling the wheels; Save reads them
        // and stores the weight that MSP then reports as 72.5.
        PublicData.weightVal_int = 52;
        PublicData.weightVal_dec = 5;
        PublicData.weightVal_unit = 0;
        main.weightPop.getContentView().findViewById(R.id.WeightWheelSave).performClick();
        assertEquals(72.5f, MSP.INSTANCE.getWeight(), 0.01);
        // Saving also closes the popup.
        assertFalse(main.weightPop.isShowing());
        menu.performItemClick(null, 6, 6);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Logging out stores logout_key as 1, starts the welcome screen and finishes MainActivity.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pref("logout_key", 2));
        assertEquals(WelComeNewActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    /** The menu's Feedback row asks the system for a mail composer, the app's name as subject. */
    @Test
    public void feedbackRowAsksForMail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 8, 8);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Pedometer", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * At startup the app sends its own version to the server as the query, and a dialog appears
     * only when the server's version is newer.
     */
    @Test
    public void newerVersionShowsDialogUpToDateDoesNot() throws Exception {
        // useAsProxy routes the app's requests to this local server, which records each call by
        // path.
        AppServer server = new AppServer().start().useAsProxy();
        MainActivity upToDate = Robolectric.buildActivity(MainActivity.class).setup().get();
        // until polls for up to 20 seconds, because the check runs off the main thread.
        until(() -> server.calls("/common/api/check_version").size() == 1);
        assertEquals("appVersion=1.0", server.calls("/common/api/check_version").get(0).query);
        // Runs whatever the reply posted; with an equal version nothing creates the dialog.
        ShadowLooper.idleMainLooper();
        assertNull(upToDate.mVersionDialog);

        server.appVersion = "1.1";
        server.appVersionNote = "Version 1.1 syncs faster";
        // A fresh activity repeats the startup check, this time against version 1.1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.mVersionDialog != null);
        ShadowLooper.idleMainLooper();
        assertTrue(main.mVersionDialog.getDialog().isShowing());
        assertEquals("Version 1.1 syncs faster", main.mVersionDialog.getText());
        // Stops the server so later tests don't reach it.
        server.stop();
    }

    /**
     * With no watch bound, the sync button only asks to pair: the prompt shows, the button stays
     * visible and no sync service starts.
     */
    @Test
    public void noWatchAsksToBind() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No watch bound", ((TextView) main.findViewById(R.id.tv_bound_status)).getText().toString());
        main.imgbtnSync.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No watch is bound to this phone. Pair one now?", shadowOf(ask).getMessage().toString());
        assertEquals(View.VISIBLE, main.imgbtnSync.getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A last heart rate of 75: the heart card's ring sweeps 75 of the high limit's 180, not the whole circle. */
    @Test
    public void heartCardRingFollowsTheRate() {
        long now = System.currentTimeMillis() / 1000;
        // Stores one heart record stamped now; the ring reads its rate of 75.
        new DBService(app).saveHeartRateDataList(Collections.singletonList(new HeartRateData(0, 0, now, 75, 0, 70, 80, 75, now, now)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        main.findViewById(R.id.card_heart).draw(canvas);
        // 75 / 180 of a full circle is 75 × 360 / 180 = 150 degrees.
        assertEquals(150f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01);
    }

    /** Rings built from a context alone, or as a layout builds them, draw; the sleep ring's goal is 8 h unset. */
    @Test
    public void ringsDrawHowEverBuilt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        // Built from a context alone; 3500 of a goal of 7000 is half, so its arc sweeps 180
        // degrees.
        CircleDataView card = new CircleDataView(main);
        card.setTitleico(R.drawable.step_ico);
        card.setGoalval(7000);
        card.setCurval(3500);
        card.draw(canvas);
        // The three-argument constructor is the one layout inflation uses; null attributes must
        // still give a ring that draws.
        CircleSmallView ring = new CircleSmallView(main, null, 0);
        ring.setTitleico(R.drawable.step_ico);
        ring.draw(canvas);
        new CircleSmallView(main, 240, 0, 6).draw(canvas);
        // Arc 0 comes from the card: 3500 / 7000 × 360 = 180.
        assertEquals(180f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01);
        assertEquals(180f, shadowOf(canvas).getDrawnArc(2).sweepAngle, 0.01);
    }

    /**
     * Drives the sleep switch by click and by handler message codes, then sends the firmware
     * notice code 2222, checking the stored switch state and start time after each step.
     */
    @Test
    public void sleepSwitchCodesAndTimer() {
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The user turns the switch on: stored as shown, timing starts.
        main.tgbt_sleep.performClick();
        // The click's effects are posted, and idling runs them before the preferences are read.
        ShadowLooper.idleMainLooper();
        assertEquals(true, pref("AUTOSLEEP_SW_ITEM_KEY", 4));
        long begin = (Long) pref("BEGIN_SLEEP_TIME_STAMP", 3);
        // Once the switch is on, the start time is positive and a timer exists.
        assertTrue(begin > 0 && main.sleepTimer != null);
        // The change did not reach the watch: the opposite is stored.
        main.mHandler.sendEmptyMessage(39320);
        ShadowLooper.idleMainLooper();
        assertEquals(false, pref("AUTOSLEEP_SW_ITEM_KEY", 4));
        // Sleep mode on again keeps the stored start; off clears it.
        main.mHandler.sendEmptyMessage(111);
        ShadowLooper.idleMainLooper();
        // Code 111 leaves the start time from the click unchanged instead of taking a new one.
        assertEquals(begin, (long) (Long) pref("BEGIN_SLEEP_TIME_STAMP", 3));
        // Code 100 unchecks the switch and resets the start time to 0.
        main.mHandler.sendEmptyMessage(100);
        ShadowLooper.idleMainLooper();
        assertFalse(main.tgbt_sleep.isChecked());
        assertEquals(0L, pref("BEGIN_SLEEP_TIME_STAMP", 3));
        // A switch that is off starts no timing.
        main.mHandler.sendEmptyMessage(39315);
        ShadowLooper.idleMainLooper();
        assertEquals(0L, pref("BEGIN_SLEEP_TIME_STAMP", 3));

        // Firmware: nothing before the zip is downloaded, then the update notice.
        main.mHandler.sendEmptyMessage(2222);
        ShadowLooper.idleMainLooper();
        // While isDownloadZip is unset, code 2222 keeps tv_update hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_update).getVisibility());
        // Both static flags are set before the second 2222 so that the notice shows.
        PublicData.isDownloadZip = true;
        PublicData.remindFlag = "0";
        // Message.obtain with only a what value builds the same message that sendEmptyMessage
        // sends.
        main.mHandler.sendMessage(Message.obtain(main.mHandler, 2222));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_update).getVisibility());

        // Destroying the activity must clear sleepTimer, so no timer outlives the screen.
        screen.pause().stop().destroy();
        assertNull(main.sleepTimer);
    }
}
