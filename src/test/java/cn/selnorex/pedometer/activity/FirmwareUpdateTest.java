package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.DFUUpdateService;
import cn.selnorex.pedometer.update.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.AppServer;
import standin.FirmwareServer;
import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.MainSyncTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update screen as an HR watch's device settings open it: the zip is fetched, the queue built
 * from it and run through DFUUpdateService against the stand-in watch up to the first blank item;
 * meanwhile a lost link is not brought back, while without an update it is. A zip the server
 * does not have is a network error.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void updateScreenRunsItsQueueToTheFirstBlankItemAndNoReconnectMeanwhile() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        byte[] bin = new byte[404];
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) i;
        Map<String, byte[]> application = new LinkedHashMap<>();
        application.put("application.bin", bin);
        application.put("application.dat", new byte[14]);
        server.firmware.publish("2.0", "fw20.zip",
                FirmwareServer.zip(Collections.singletonMap("application.zip", FirmwareServer.zip(application))));
        PublicData.updateUrl = server.firmware.zipUrl(); // what the check stores (FirmwareCheckTest)
        PublicData.nordicUpVersion = true; // the check's compare, which its blank markers stop
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "HR");
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:16");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:16");
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.startBroadcast();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());

        // Without an update a lost link is brought back.
        watch.drop();
        until(() -> watch.connections == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A zip the server does not have (an error status): a network error, nothing saved, no update screen.
        PublicData.updateUrl = server.firmware.zipUrl().replace("fw20", "fw19");
        SetUpDeviceActivity1 stale = (SetUpDeviceActivity1) Screens.launch(new Intent(app, SetUpDeviceActivity1.class));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(app.getString(R.string.NetWorkError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stale).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "fw19.zip").exists());
        PublicData.updateUrl = server.firmware.zipUrl();

        // The HR settings open with the firmware prompt; its yes fetches the zip; the update screen opens.
        SetUpDeviceActivity1 settings = (SetUpDeviceActivity1) Screens.launch(new Intent(app, SetUpDeviceActivity1.class));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Screens.nextScreen(settings, Duration.ofSeconds(10));
        assertEquals(DfuUpdateFirmware.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.calls("/firmware/fw20.zip").size());
        assertTrue(new File(app.getFilesDir(), "fw20.zip").isFile());

        // The queue (09, total length, 01 04, sizes, init packet and three blank commands, 03, two
        // pieces of the image, 04, 05) starts: 09 reaches the watch's control point.
        DFUUpdateService dfu = Robolectric.buildService(DFUUpdateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DFUUpdateService.class), dfu.onBind(null));
        DfuUpdateFirmware screen = (DfuUpdateFirmware) Screens.launch(next);
        until(() -> watch.dfuCommands.size() == 1);
        assertArrayEquals(new byte[]{0x09}, watch.dfuCommands.get(0));
        assertEquals(13, UpdateUtils.getInstance().getMax());
        assertEquals(app.getString(R.string.dfu_updating), text(screen, R.id.tv_dfu_state));
        assertEquals(app.getString(R.string.dfu_progress, 0, 13), text(screen, R.id.tv_dfu_progress));

        // 09 is written, but its finished write does not move the queue on (the note test is blank):
        // the total length never follows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, watch.dfuCommands.size());
        assertEquals(-1, watch.dfuTotalSize);
        assertTrue(DFUUpdateService.isUpdateing);

        // While updating, a lost link is not brought back.
        watch.drop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, watch.connections);
        server.stop();
    }
}
