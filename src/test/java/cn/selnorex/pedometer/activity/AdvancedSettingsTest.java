package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Advanced settings with a bound stand-in watch, reached from the device settings: each setting
  * changed on screen reaches the watch and is stored as sent, also after a result closed the
  * link; the watch refuses one, is out of reach for another; the inactivity reminder the watch
  * holds; disconnect; unbind, at the watch and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    static final String MAC = "C0:FF:EE:00:00:18";

    final Application app = RuntimeEnvironment.getApplication();

    static void until(BooleanSupplier done) throws InterruptedException {
        assertTrue(Screens.waitFor(done, Duration.ofSeconds(5)));
    }

    Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    /** A bound "model" watch with the link up. */
    static StandInWatch bound(Application app, String model) throws InterruptedException {
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", MAC);
        ConfigHelper.setSharePref(app, "setting", PublicData.CURRENT_BIND_ID_ITEM, "W0018");
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", model);
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "42");
        PublicData.BindingPedometer = true;
        StandInWatch watch = StandInWatch.up(app, MAC);
        watch.boundUid = 42;
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.startBroadcast();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
        return watch;
    }

    /** The screen the device settings row opens. */
    static Activity fromSettings(Application app, int row) throws Exception {
        Activity settings = Screens.launch(new Intent(app, SetUpDeviceL38iActivity.class));
        settings.findViewById(row).performClick();
        return Screens.launch(Screens.nextScreen(settings, Duration.ofSeconds(2)));
    }

    /** Clicks the view and waits for a new alert (not a progress dialog); returns its message. */
    static String alertAfter(View view) throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        view.performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachSettingReachesTheWatch() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        server.boundWatches.put("42", java.util.Collections.singletonMap("watchId", "W0018"));
        StandInWatch watch = bound(app, "Allwatch V");
        watch.inactivity = new byte[]{0, 30, 8, 0, 20, 0, (byte) 0xDC, 0x05}; // off, 08:00-20:00, 1500 steps
        Activity a = fromSettings(app, R.id.btn_advanced);
        assertTrue(a instanceof AdvancedActivity);
        String ok = app.getString(R.string.success);
        String failed = app.getString(R.string.setting_failed);
        // The inactivity reminder shows what the watch holds.
        until(() -> ((EditText) a.findViewById(R.id.et_inactivity_interval)).getText().toString().equals("30"));
        assertEquals("08:00", ((EditText) a.findViewById(R.id.et_inactivity_start)).getText().toString());
        assertEquals("20:00", ((EditText) a.findViewById(R.id.et_inactivity_end)).getText().toString());

        // Time format: 24 h, whose result closes the link (it comes back), then with the date.
        int links = watch.connections;
        assertEquals(ok, alertAfter(a.findViewById(R.id.tog_24h)));
        until(() -> watch.connections == links + 1);
        assertArrayEquals(new byte[]{1, 0, 0, 0}, watch.timeFormat);
        assertEquals(ok, alertAfter(a.findViewById(R.id.tog_show_date)));
        assertArrayEquals(new byte[]{1, 1, 0, 0}, watch.timeFormat);
        assertEquals("24_d", pref("time_format_key", 1));
        // With the date hidden, battery is stored off (4641): the watch gets it off too.
        assertEquals(ok, alertAfter(a.findViewById(R.id.tog_show_date)));
        assertEquals(ok, alertAfter(a.findViewById(R.id.tog_show_battery)));
        assertArrayEquals(new byte[]{1, 0, 0, 0}, watch.timeFormat);
        assertEquals("24", pref("time_format_key", 1));

        // Call push: the incoming-call switch.
        assertEquals(ok, alertAfter(a.findViewById(R.id.tog_callpush)));
        assertTrue((watch.switches[0] & 0x10) != 0);
        assertEquals(true, pref("is_call_push", 4));
        assertEquals(true, pref("NOTI_CALLSW_ITEM_KEY", 4)); // what the push service reads

        // Brightness: the third level.
        ViewGroup levels = (ViewGroup) a.findViewById(R.id.ll_brightness);
        assertEquals(ok, alertAfter(levels.getChildAt(2)));
        assertEquals(3, watch.brightness);
        assertTrue(levels.getChildAt(2).isSelected() && !levels.getChildAt(0).isSelected());
        assertEquals(3, pref("BRIGHTNESS_ITEM_KEY", 2));

        // Bed time 22:30 (stored and shown, no dialog); auto-sleep on.
        a.findViewById(R.id.tv_bed_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ((TextView) a.findViewById(R.id.tv_bed_time)).getText().toString().contains("22:30"));
        assertEquals(22, watch.sleepTimes[0]);
        assertEquals(30, watch.sleepTimes[1]);
        assertEquals(22, pref("SLEEP_BEDTIMEH_KEY", 2));
        a.findViewById(R.id.cbx_sleep_sw).performClick();
        until(() -> (watch.switches[0] & 0x08) != 0 && (Boolean) pref("AUTOSLEEP_SW_ITEM_KEY", 4));
        // A refused wake time: failure, and auto-sleep stays as it is.
        watch.refuse.add(0x07);
        a.findViewById(R.id.tv_awake_time).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 15);
        assertEquals(failed, alertAfter(picker.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(true, pref("AUTOSLEEP_SW_ITEM_KEY", 4));
        assertTrue(((CompoundButton) a.findViewById(R.id.cbx_sleep_sw)).isChecked());
        assertEquals(0, pref("SLEEP_AWAKETIMEH_KEY", 2));
        // A refused auto-sleep switch: failure, and it turns back on.
        watch.refuse.add(0x90);
        CompoundButton autoSleep = (CompoundButton) a.findViewById(R.id.cbx_sleep_sw);
        assertEquals(failed, alertAfter(autoSleep));
        assertTrue(autoSleep.isChecked());
        assertEquals(true, pref("AUTOSLEEP_SW_ITEM_KEY", 4));
        watch.refuse.clear();

        // Inactivity: edit, every 45 min 09:00-18:00 on the first and fifth weekday, save.
        TextView save = (TextView) a.findViewById(R.id.tv_save);
        save.performClick();
        a.findViewById(R.id.cbx_inactivitysw).performClick();
        ((EditText) a.findViewById(R.id.et_inactivity_interval)).setText("45");
        ((EditText) a.findViewById(R.id.et_inactivity_start)).setText("09:00");
        ((EditText) a.findViewById(R.id.et_inactivity_end)).setText("18:00");
        ViewGroup weeks = (ViewGroup) a.findViewById(R.id.ll_inactivity_weeks);
        weeks.getChildAt(0).performClick();
        weeks.getChildAt(4).performClick();
        assertEquals(ok, alertAfter(save));
        assertArrayEquals(new byte[]{(byte) 0xC4, 45, 9, 0, 18, 0, (byte) 0xDC, 0x05}, watch.inactivity); // its own threshold back
        assertEquals("1000100", pref("INACTIVITY_WEEKS_KEY", 1));
        assertEquals(app.getString(R.string.edit), save.getText().toString());
        assertFalse(a.findViewById(R.id.cbx_inactivitysw).isEnabled());

        // The watch out of reach: the time format is never answered; its timeout fails it and the
        // switch turns back. In reach again, the link comes back.
        int away = watch.connections;
        watch.away = true;
        watch.drop();
        ShadowLooper.idleMainLooper();
        CompoundButton h24 = (CompoundButton) a.findViewById(R.id.tog_24h);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        h24.performClick();
        ShadowLooper.idleMainLooper(AdvancedActivity.TIMEOUT, TimeUnit.MILLISECONDS);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(failed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(h24.isChecked());
        watch.away = false;
        watch.drop();
        until(() -> BluetoothUtil.getInstance().getSendDatas().isEmpty() && watch.connections == away + 1);

        // The watch refuses the SMS push: failure, the switch back off, nothing stored.
        watch.refuse.add(0x90);
        CompoundButton sms = (CompoundButton) a.findViewById(R.id.tog_smspush);
        assertEquals(failed, alertAfter(sms));
        assertFalse(sms.isChecked());
        assertEquals(0, watch.switches[0] & 0x40);
        assertEquals(false, pref("is_sms_push", 4));

        // Disconnect (shown with the bound watch) drops the link, which comes back.
        View disconnect = a.findViewById(R.id.btn_disconnect);
        assertEquals(View.VISIBLE, disconnect.getVisibility());
        int connected = watch.connections;
        disconnect.performClick();
        until(() -> watch.connections == connected + 1 && BluetoothUtil.getInstance().getConnStatus());

        // Unbind: the watch forgets the user, the link drops, the server forgets the watch, the
        // binding is cleared, the model choice next.
        a.findViewById(R.id.btn_adv_unbind).performClick();
        Intent next = Screens.nextScreen(a, Duration.ofSeconds(5));
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, watch.boundUid);
        assertEquals("", pref("MAC_KEY", 1));
        until(() -> server.boundWatches.isEmpty());
        assertFalse(BluetoothUtil.getInstance().getConnStatus());
        assertEquals(connected + 1, watch.connections);
        server.stop();
    }
}
