package cn.selnorex.pedometer.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import apps.utils.ConfigHelper;
import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.PhoneSyncService;
import cn.selnorex.pedometer.service.SendContactService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Contacts;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone book against the stand-in watch: two of three contacts picked and sent, then all
 * three (select all) through the send-all service. BluetoothUtil keeps the first Application, so this runs as one story.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

    /** Runs the main looper, its clock 100 ms a step (the sync service polls every 500 ms), until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> onWatch(StandInWatch watch) {
        List<String> got = new ArrayList<String>();
        for (StandInWatch.Contact c : watch.contacts) got.add(c.sortId + " " + c.name + " " + c.number);
        return got;
    }

    @Test
    public void pickTwoOfThreeAndSendThenSendAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Contacts.setUp("Carol Diaz", "555-0303", "Ann Lee", "555 0101", "Bob Stone", "5550202");
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:0A");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:0A");
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.startBroadcast();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
        PhoneSyncService service = Robolectric.buildService(PhoneSyncService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PhoneSyncService.class), service.onBind(null));

        // The list shows the three contacts by label; Ann and Carol are picked and sent.
        PhoneBookActivity a = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
        ListView list = a.phoneListview;
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        assertEquals("2 selected", a.tvSelected.getText().toString());
        Screens.press(a, "tv_done");
        assertEquals(View.VISIBLE, a.rlSyncBefore.getVisibility());
        assertEquals(View.GONE, a.phoneListview.getVisibility());
        until(() -> a.rlSyncAfter.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.rlSyncBefore.getVisibility());
        assertEquals(Arrays.asList("A Ann Lee 555 0101", "C Carol Diaz 555-0303"), onWatch(watch));
        assertEquals(0xA0, watch.contacts.get(0).tag);
        assertEquals(0xA2, watch.contacts.get(1).tag);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Select all and done: the whole book goes through the send-all service; every contact
        // reaches the watch, and the service is stopped after the last.
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) { } // sendContect stopped it after the pick too
        PhoneBookActivity all = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
        Screens.press(all, "ll_select_all");
        Screens.press(all, "tv_done");
        assertTrue(all.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SendContactService.class.getName(), start.getComponent().getClassName());
        assertEquals(SendContactService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Robolectric.buildService(SendContactService.class, start).create();
        until(() -> watch.contacts.size() == 3 && bu.getSendDatas().isEmpty());
        assertEquals(Arrays.asList("A Ann Lee 555 0101", "B Bob Stone 5550202", "C Carol Diaz 555-0303"), onWatch(watch));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SendContactService.class.getName(), stopped.getComponent().getClassName());
    }
}
