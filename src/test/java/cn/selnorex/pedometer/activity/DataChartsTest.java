/*
 * Checks the chart screens opened from the main screen's cards against known watch and server
 * data. The main test binds user 5151 to a StandInWatch loaded with sport, sleep and heart
 * records, runs SyncBlueToothDataNew until the watch is drained, and runs UploadDataService until
 * AppServer holds all three record types. It then opens each card through chart() and traces the
 * expected numbers. Finally it closes the server while keeping the proxy properties on its port,
 * so requests fail. The stored records must then still show, and once they are deleted a
 * network-error alert must appear. The other tests cover the loading dialog after that error, the
 * heart screen's period menu and tap, and the scaling of distance bars.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.UI.TimeUtil;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.service.UploadDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import standin.AppServer;
import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.MainSyncTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charts opened from the main screen's cards, over records synced from the stand-in watch and
 * uploaded to the stand-in server; then with the server down (stored records, network error).
 */
@RunWith(RobolectricTestRunner.class)
public class DataChartsTest {

    /**
     * Application context, used for the preferences, the string resources and DBService.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only in chartsFromTheCards; chart() reads it, so chart() works only after that
     * assignment.
     */
    private MainActivity main;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chartsFromTheCards() throws Exception {
        // useAsProxy points the app's HTTP traffic at this AppServer.
        AppServer server = new AppServer().start().useAsProxy();
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "5151");
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:12");
        ConfigHelper.setSharePref(app, "setting", PublicData.CURRENT_BIND_ID_ITEM, "SN5151");
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "Allwatch V");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:12");
        // The watch's bound user must match the stored user id 5151 for the sync to proceed.
        watch.boundUid = 5151;
        Calendar today = Calendar.getInstance();
        // Times are in seconds from the start of today: 10:01 gives 2400 and 10:30 gives 300, so
        // hour 10 expects 2700; 15:00 gives 1600; the total is 4300.
        long day = TimeUtil.getDayStartTimeStamp(today);
        watch.sports.add(new StandInWatch.Sport(day + 10 * 3600 + 60, 2400, 40, 90000, 1500, 1));
        watch.sports.add(new StandInWatch.Sport(day + 10 * 3600 + 1800, 300, 5, 10000, 200, 1));
        watch.sports.add(new StandInWatch.Sport(day + 15 * 3600, 1600, 30, 60000, 900, 1));
        // Nights 4, 2 and 0 days back each end at 06:00 and span up - 8 h to up. The expected 470
        // minutes is 480 minus the final 600-second segment. In the 7-row week that ends today,
        // nights 4, 2 and 0 fall on indices 2, 4 and 6.
        for (int night : new int[]{4, 2, 0}) {
            long up = day - night * 86400 + 6 * 3600;
            watch.sleeps.add(new StandInWatch.Sleep(16, up - 8 * 3600));
            watch.sleeps.add(new StandInWatch.Sleep(1, up - 8 * 3600));
            watch.sleeps.add(new StandInWatch.Sleep(0, up - (6 - night) * 3600));
            watch.sleeps.add(new StandInWatch.Sleep(2, up - 600));
            watch.sleeps.add(new StandInWatch.Sleep(17, up));
        }
        // Two records today, 70 at 08:00 and 90 at 09:00, give min 70, max 90 and average 80. The
        // 60 at day - 4 h is 20:00 yesterday, so it appears only on the previous day.
        watch.hearts.add(new StandInWatch.Heart(0, day + 8 * 3600, 70, 60, 80, 70, day, day));
        watch.hearts.add(new StandInWatch.Heart(0, day + 9 * 3600, 90, 60, 95, 90, day, day));
        watch.hearts.add(new StandInWatch.Heart(0, day - 4 * 3600, 60, 55, 65, 60, day, day));
        BluetoothUtil.getInstance().startBroadcast();
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        // The sync is complete only when the watch has handed over every heart record and the
        // service has stopped itself.
        until(() -> watch.hearts.isEmpty() && shadowOf(sync).isStoppedBySelf());
        Robolectric.buildService(UploadDataService.class).create().startCommand(0, 1);
        // Uploads happen before the main screen opens, so the charts read their data from
        // AppServer.
        until(() -> server.heartRecords.containsKey("5151") && server.sleepRecords.containsKey("5151")
                && server.sportRecords.containsKey("5151"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Steps of the day, an hour a bar: the synced records' numbers, from the server's day.
        DetailDataViewActivity steps = (DetailDataViewActivity) chart(R.id.card_steps);
        // The day chart asks the server with the user id and today's date in format 2.
        AppServer.Call asked = server.calls("/health/childSport/getmDay").get(0);
        assertEquals("5151", asked.form.get("userId"));
        assertEquals(TimeUtil.timeStampToString(day, 2), asked.form.get("date"));
        assertEquals(2700f, steps.mDatas.get(10).y, 0);
        assertEquals(1600f, steps.mDatas.get(15).y, 0);
        // One bar per hour gives 24 entries, indexed by hour.
        assertEquals(24, steps.mDatas.size());
        assertEquals("4300", text(steps, R.id.tv_total));
        assertEquals("Steps", steps.tv_title.getText().toString());

        // A week of sleep: a row a day, three nights of 8 h less 10 min awake.
        DetailDataViewActivity sleep = (DetailDataViewActivity) chart(R.id.card_sleep);
        sleep.dataMenuWeek.performClick();
        // Switching to the week reloads the data, so the test waits for the new maxDays and for
        // the loading dialog to close.
        until(() -> sleep.progressDialog == null && sleep.maxDays == 7);
        assertEquals(7, sleep.mDatas.size());
        for (int i : new int[]{2, 4, 6}) assertEquals(470f, sleep.mDatas.get(i).y, 0);
        assertEquals(0f, sleep.mDatas.get(5).y, 0);
        LinearLayout rows = (LinearLayout) sleep.findViewById(R.id.ll_rows);
        assertEquals(TimeUtil.timeStampToString(day, 2) + "   7h 50m", ((TextView) rows.getChildAt(12)).getText().toString());
        assertEquals("7h 50m", text(sleep, R.id.tv_total));

        // A day of heart rate, then the day before and back.
        NewHeartDataActicity heart = (NewHeartDataActicity) chart(R.id.card_heart);
        assertEquals("Min 70, max 90, average 80 BPM", heart.tvDescript.getText().toString());
        assertEquals("70 BPM", heart.tvValue.getText().toString());
        // The previous-day arrow shows only yesterday's single 60 reading and moves the date back
        // 86400 s.
        heart.ivDatePre.performClick();
        until(() -> heart.tvDescript.getText().toString().equals("Min 60, max 60, average 60 BPM"));
        assertEquals(TimeUtil.timeStampToString(day - 86400, 2), heart.tvDateTime.getText().toString());
        heart.ivDateNext.performClick();
        until(() -> heart.tvDescript.getText().toString().startsWith("Min 70"));

        // The server down: the records stored on the phone show; without them, the network error.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // With the server down, the same card still shows 2700 and 4300, now taken from the
        // records stored on the phone.
        DetailDataViewActivity cached = (DetailDataViewActivity) chart(R.id.card_steps);
        assertEquals(2700f, cached.mDatas.get(10).y, 0);
        assertEquals("4300", text(cached, R.id.tv_total));
        NewHeartDataActicity storedHeart = (NewHeartDataActicity) chart(R.id.card_heart);
        assertEquals("Min 70, max 90, average 80 BPM", storedHeart.tvDescript.getText().toString());
        DBService db = new DBService(app);
        // With all stored records removed, the calories chart has nothing to fall back on, so it
        // must show the NetWorkError alert and leave the total empty.
        db.deleteSportsData();
        db.deleteSleepData();
        db.deleteHeartRateData();
        main.findViewById(R.id.card_calories).performClick();
        DetailDataViewActivity none = Robolectric.buildActivity(DetailDataViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.NetWorkError)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", text(none, R.id.tv_total));
    }

    /** The server down and nothing stored: after the error alert no loading dialog is left, Back leaves. */
    @Test
    public void networkErrorClosesTheLoadingDialog() throws Exception {
        // Same closed-port setup as above, without any stored data or user.
        AppServer server = new AppServer().start().useAsProxy();
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        DetailDataViewActivity chart = Robolectric.buildActivity(DetailDataViewActivity.class,
                new Intent().putExtra("viewType", 4)).setup().get();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Every dialog shown so far must be closed except the latest alert, so a leftover loading
        // dialog fails this check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertEquals(d == ShadowAlertDialog.getLatestAlertDialog(), d.isShowing());
        }
        chart.onBackPressed();
        assertTrue(chart.isFinishing());
    }

    /** From the heart screen: its week, the period arrow to the month and the day; the day's curve opens the day screen on a tap only. */
    @Test
    public void heartDayAndMonthFromTheHeartScreen() throws Exception {
        // The server only has to answer; the test holds no reference to it.
        new AppServer().start().useAsProxy();
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "5151");
        NewHeartDataActicity heart = Robolectric.buildActivity(NewHeartDataActicity.class).setup().get();
        heart.llHeartData.performClick();
        DetailDataViewActivity chart = Robolectric.buildActivity(DetailDataViewActivity.class,
                shadowOf(heart).getNextStartedActivity()).setup().get();
        until(() -> chart.progressDialog == null);
        // The period menu stays hidden until the arrow is pressed.
        assertEquals(View.GONE, chart.datamenu.getVisibility());
        chart.chocie_arrow.performClick();
        assertEquals(View.VISIBLE, chart.datamenu.getVisibility());
        chart.findViewById(R.id.data_menu_month).performClick();
        until(() -> chart.progressDialog == null);
        // Month view: maxDays equals the number of days in the current month, for example 30 in a
        // 30-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), chart.maxDays);
        chart.chocie_arrow.performClick();
        chart.findViewById(R.id.data_menu_day).performClick();
        until(() -> chart.progressDialog == null);
        View curve = chart.findViewById(R.id.heart_day_chart);
        // Waits for layout and then drains the looper, so that nothing the layout posts can count
        // as a tap.
        until(() -> curve.getWidth() > 0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(chart).getNextStartedActivity());
        // A DOWN and then an UP at the same point 50 ms later form a plain tap, which must start
        // HeartDataViewNewActivity.
        curve.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        curve.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(HeartDataViewNewActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
    }

    /** A day of distance: 1.89, 1.12 and 0.7 km draw bars in proportion. */
    @Test
    public void distanceBarsKeepFractions() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "5151");
        long day = TimeUtil.getDayStartTimeStamp(Calendar.getInstance());
        // The records go straight into AppServer. The expected km values are the step counts times
        // 0.0007: 2700 gives 1.89, 1600 gives 1.12 and 1000 gives 0.7.
        server.sportRecords.put("5151", new Gson().fromJson("[{\"time\":" + (day + 10 * 3600) + ",\"steps\":2700},{\"time\":"
                + (day + 15 * 3600) + ",\"steps\":1600},{\"time\":" + (day + 18 * 3600) + ",\"steps\":1000}]", List.class));
        DetailDataViewActivity chart = Robolectric.buildActivity(DetailDataViewActivity.class,
                new Intent().putExtra("viewType", 5)).setup().get();
        until(() -> chart.progressDialog == null);
        View bars = chart.findViewById(R.id.step_day_view);
        until(() -> bars.getHeight() > 0);
        // Drawing onto a bitmap canvas lets the shadow canvas record each rectangle, and the test
        // indexes those rectangles by hour.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888));
        bars.draw(canvas);
        int h = bars.getHeight();
        // Bar height is measured as h - 100 - top, and the tallest bar is h - 110. For h = 400
        // that is 290, so hour 15 should be about 171.9 and hour 18 about 107.4, each within 1 px.
        assertEquals(h - 110, h - 100 - shadowOf(canvas).getDrawnRect(10).top, 1);
        assertEquals((h - 110) * 1.12f / 1.89f, h - 100 - shadowOf(canvas).getDrawnRect(15).top, 1);
        assertEquals((h - 110) * 0.7f / 1.89f, h - 100 - shadowOf(canvas).getDrawnRect(18).top, 1);
    }

    /** Presses a main-screen card and starts the chart it opens; returns it once its data is drawn. */
    private Activity chart(int card) throws InterruptedException {
        main.findViewById(card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The heart card opens NewHeartDataActicity, which is ready once its description text is
        // set. Every other card opens DetailDataViewActivity, which is ready once its loading
        // dialog is gone.
        if (intent.getComponent().getClassName().equals(NewHeartDataActicity.class.getName())) {
            NewHeartDataActicity heart = Robolectric.buildActivity(NewHeartDataActicity.class, intent).setup().get();
            until(() -> heart.tvDescript.getText().length() > 0);
            return heart;
        }
        DetailDataViewActivity detail = Robolectric.buildActivity(DetailDataViewActivity.class, intent).setup().get();
        until(() -> detail.progressDialog == null);
        return detail;
    }
}
