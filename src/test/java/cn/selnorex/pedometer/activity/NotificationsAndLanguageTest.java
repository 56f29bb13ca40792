package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;

import com.example.administrator.kib_3plus.activity.CameraNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.AdvancedSettingsTest.alertAfter;
import static cn.selnorex.pedometer.activity.AdvancedSettingsTest.fromSettings;
import static cn.selnorex.pedometer.activity.AdvancedSettingsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification switches of both models with a bound stand-in watch (sent, refused and restored),
 * the language buttons, and the device settings rows for the phone book and the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndLanguageTest {

    final Application app = RuntimeEnvironment.getApplication();

    Object pref(String key) {
        return ConfigHelper.getSharePref(app, "setting", key, 4);
    }

    static boolean on(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void switchesLanguageAndRows() throws Exception {
        StandInWatch watch = AdvancedSettingsTest.bound(app, "Allwatch V");
        int[] items = {R.id.noti_call_btn, R.id.noti_missed_btn, R.id.noti_sms_btn, R.id.noti_email_btn,
                R.id.noti_soc_btn, R.id.noti_cal_btn, R.id.noti_anti_btn};

        // Allwatch V: a switch goes to the watch at once; save sends all with the success dialog.
        Activity n = fromSettings(app, R.id.btn_notifications);
        assertEquals(NotificationActivity.class, n.getClass());
        n.findViewById(R.id.noti_call_btn).performClick();
        until(() -> (watch.switches[0] & 0x10) != 0 && (Boolean) pref("NOTI_CALLSW_ITEM_KEY"));
        assertEquals(app.getString(R.string.success), alertAfter(n.findViewById(R.id.tv_save)));

        // "all" refused: the failure shows the save button again, "all" off, each item as stored
        // and as the watch keeps it (call on).
        watch.refuse.add(0x90);
        n.findViewById(R.id.noti_all_btn).performClick();
        until(() -> n.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE && !on(n, R.id.noti_all_btn));
        for (int id : items) assertEquals(id == R.id.noti_call_btn, on(n, id));
        assertEquals(0x10, watch.switches[0] & 0xF1);

        // "all" accepted: every item on, on the watch and stored.
        watch.refuse.clear();
        n.findViewById(R.id.noti_all_btn).performClick();
        until(() -> (Boolean) pref("NOTI_ALLSW_ITEM_KEY"));
        for (int id : items) assertTrue(on(n, id));
        assertEquals(0xF1, watch.switches[0] & 0xF1);
        assertEquals(0x03, watch.switches[1] & 0x03);

        // LITE: "all" off on screen, sent by save; a refused e-mail switch shows the stored state.
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "LITE");
        Activity l = fromSettings(app, R.id.btn_notifications);
        assertEquals(NotificationL38iActivity.class, l.getClass());
        l.findViewById(R.id.noti_all_btn).performClick();
        l.findViewById(R.id.noti_sms_btn).performClick();
        assertEquals(app.getString(R.string.success), alertAfter(l.findViewById(R.id.tv_save)));
        assertEquals(0x40, watch.switches[0] & 0xF1);
        assertEquals(true, pref("NOTI_SMSSW_ITEM_KEY"));
        assertEquals(false, pref("NOTI_ALLSW_ITEM_KEY"));
        watch.refuse.add(0x90);
        l.findViewById(R.id.noti_email_btn).performClick();
        assertEquals(app.getString(R.string.setting_failed), alertAfter(l.findViewById(R.id.tv_save)));
        assertFalse(on(l, R.id.noti_email_btn));
        assertEquals(0, watch.switches[1] & 0x01);

        // The phone book and camera rows.
        Activity settings = Screens.launch(new Intent(app, SetUpDeviceL38iActivity.class));
        settings.findViewById(R.id.btn_phone_book).performClick();
        assertEquals(PhoneBookActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btn_camera).performClick();
        assertEquals(CameraNewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // German: the screens reopen in it, and the next sync tells the watch (0x08).
        assertTrue(shows(settings.getWindow().getDecorView(), "Device settings"));
        Activity about = fromSettings(app, R.id.btn_language);
        about.findViewById(R.id.language_de).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Activity again = Screens.launch(new Intent(app, SetUpDeviceL38iActivity.class));
        assertTrue(shows(again.getWindow().getDecorView(), "Geräteeinstellungen"));
        assertTrue(shows(again.getWindow().getDecorView(), "Sprache"));
        Robolectric.buildService(SyncBlueToothDataNew.class).create();
        until(() -> watch.language == 0x08 && BluetoothUtil.getInstance().getSendDatas().isEmpty());
    }
}
