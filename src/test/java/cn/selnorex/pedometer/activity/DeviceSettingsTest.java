/*
 * Checks the results the device settings screens show for unbind and reset with a bound
 * StandInWatch connected over BluetoothUtil. In one test the steps share a watch, an AppServer
 * slot and stored preferences, so their order matters. First the watch refuses the unbind; then
 * the server is closed; then a new server first disagrees and then agrees on the bound watch id;
 * finally the plain screen unbinds. alertAfter() presses a button and returns the message of the
 * next real alert. The preferences, the server's boundWatches and DBService are checked after each
 * step.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Intent;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device settings screens' results with a bound stand-in watch: the watch refuses the unbind
 * (4821), the network fails (4822), the server refuses and accepts a reset (-200, 200), and the
 * plain settings screen's unbind (4820) returns to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * One MAC is used for the preferences, the watch and every server watch record, so they all
     * refer to the same device.
     */
    private static final String MAC = "C0:FF:EE:00:00:08";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails the test if the condition does not hold within 5 s.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(5)));
    }

    /**
     * The type argument goes straight to ConfigHelper; 1 is used here for string values.
     */
    private Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    /** Presses the row and waits for a new alert dialog (not a progress dialog); returns its message. */
    private String alertAfter(Activity screen, int row) throws InterruptedException {
        // The previous alert is captured so that an alert left over from an earlier step does not
        // end the wait. ProgressDialog is a subclass of AlertDialog, so loading dialogs are
        // skipped explicitly.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(row).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * A server-side bound-watch entry; only its watchId differs between the calls below.
     */
    private static Map<String, String> watch(String id) {
        Map<String, String> w = new HashMap<>();
        w.put("watchId", id);
        w.put("mac", MAC);
        return w;
    }

    @Test
    public void unbindAndResetResults() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        String user = server.addAccount("bo@example.com", "secret").userId;
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", user);
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", MAC);
        ConfigHelper.setSharePref(app, "setting", PublicData.CURRENT_BIND_ID_ITEM, "HR0008");
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "HR");
        PublicData.BindingPedometer = true;
        StandInWatch watch = StandInWatch.up(app, MAC);
        watch.boundUid = Long.parseLong(user);
        BluetoothUtil.getInstance().startBroadcast();
        // Waits until the watch is connected and its send queue is empty, so no startup command is
        // still pending when the first button is pressed.
        until(() -> BluetoothUtil.getInstance().getConnStatus() && BluetoothUtil.getInstance().getSendDatas().isEmpty());

        // The watch refuses the unbind: "setting failed", the binding stays.
        watch.refuseBind = true;
        Activity l38i = Screens.launch(new Intent(app, SetUpDeviceL38iActivity.class));
        assertEquals(app.getString(R.string.setting_failed), alertAfter(l38i, R.id.btn_unbind));
        assertEquals(MAC, pref("MAC_KEY", 1));
        // After the refusal, neither the phone's MAC preference nor the watch's bound user has
        // changed.
        assertEquals(Long.parseLong(user), watch.boundUid);

        // The server cannot be reached: network error.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        assertEquals(app.getString(R.string.NetWorkError), alertAfter(l38i, R.id.btn_reset));
        // The cast means SetUpDeviceL38iActivity must be a SetUpDeviceActivity; its loading dialog
        // must be closed after the error.
        assertFalse(((SetUpDeviceActivity) l38i).loginProgressDialog.isShowing());
        // A new server on the same variable: every later server check refers to this instance.
        server = new AppServer().start().useAsProxy();

        // The server knows another watch: the reset fails; then it forgets this one: data wiped,
        // model choice next.
        DBService db = new DBService(app);
        // One stored sport record, so the test can tell whether a reset wiped local data.
        db.saveSportsDataList(Arrays.asList(new SportsData(0, 1, 1000L, 120, 90, 30, 60)));
        // The server's HR0001 differs from the stored HR0008, so the reset fails and the record
        // stays.
        server.boundWatches.put(user, watch("HR0001"));
        Activity one = Screens.launch(new Intent(app, SetUpDeviceActivity1.class));
        assertEquals(app.getString(R.string.setting_failed), alertAfter(one, R.id.btn_reset));
        assertEquals(1, db.getSportsDataList().size());
        // With matching ids the reset goes through: the server drops the binding, local data is
        // cleared, and the device choice screen opens next.
        server.boundWatches.put(user, watch("HR0008"));
        one.findViewById(R.id.btn_reset).performClick();
        Intent next = Screens.nextScreen(one, Duration.ofSeconds(5));
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, db.getSportsDataList().size());
        assertTrue(server.boundWatches.isEmpty());

        // The plain settings screen: the watch forgets the user, the binding is cleared, main next.
        watch.refuseBind = false;
        Activity plain = Screens.launch(new Intent(app, SetUpDeviceActivity.class));
        plain.findViewById(R.id.btn_unbind).performClick();
        next = Screens.nextScreen(plain, Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful unbind clears the watch's bound user to 0 and empties both binding
        // preferences.
        assertEquals(0, watch.boundUid);
        assertEquals("", pref("MAC_KEY", 1));
        assertEquals("", pref(PublicData.CURRENT_BIND_ID_ITEM, 1));
        // Drains the tasks still queued on the main looper before the server is stopped.
        ShadowLooper.idleMainLooper();
        server.stop();
    }
}
