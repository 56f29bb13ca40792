package cn.selnorex.pedometer.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.protocol.BluetoothUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInWatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bound stand-in watch linked as the app links it (BluetoothUtil with the stored MAC), and the
 * push service that the link starts. Each kind of push runs in its own test class, as BluetoothUtil keeps
 * the first Application.
 */
abstract class PushTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    StandInWatch watch;
    MyPushMsgL38iService service;
    /** The bound watch's model. */
    String model = "Allwatch V";

    /**
     * Links the watch (its switches: call, missed call, SMS, social; mail, calendar on), as the app
     * does when it starts with a bound watch of that model.
     */
    void connect() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS);
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", model);
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:09");
        watch = StandInWatch.up(app, "C0:FF:EE:00:00:09");
        watch.switches = new byte[]{(byte) 0xF0, 0x03};
        BluetoothUtil bu = BluetoothUtil.getInstance();
        app.onCreate();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MyPushMsgL38iService.class.getName()));
        service = Robolectric.buildService(MyPushMsgL38iService.class, started).create().startCommand(0, 1).get();
        // Its call-state listener hears the phone idle at once: the watch is told no call is on.
        until(() -> watch.pushes.contains("count 6 1"));
        watch.pushes.clear();
    }

    /** Runs the app (its clock too) until done. */
    void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(watch.pushes.toString(), done.getAsBoolean());
    }

    /** The phone's call state changes, a while after the last change. */
    void call(int state, String number) throws InterruptedException {
        Thread.sleep(250);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        ShadowTelephonyManager tel = shadowOf(app.getSystemService(TelephonyManager.class));
        tel.setCallState(state, number);
    }

    /** What the phone's provider answers at this address: columns, then rows. */
    void provider(Uri uri, String[] columns, Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        cursor.setResults(rows);
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
    }

    /** A contact with this number (the phone-book lookup the service makes). */
    void contact(String number, String name) {
        provider(Uri.parse("content://com.android.contacts/data/phones/filter/" + number),
                new String[]{"display_name"}, new Object[]{name});
    }
}
