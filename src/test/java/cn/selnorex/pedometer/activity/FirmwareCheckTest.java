package cn.selnorex.pedometer.activity;

import android.app.Application;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.update.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;
import standin.StandInWatch;

import static cn.selnorex.pedometer.activity.MainSyncTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware check the main screen starts for a bound watch: the watch's versions are asked and
 * stored, the server is asked, and its answer is read up to UpdateUtils' blank version markers;
 * a watch that differs from known server versions in one part is checked again.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Object pref(String key) {
        return ConfigHelper.getSharePref(app, "setting", key, 1);
    }

    @Test
    public void checkStoresVersionsAsksServerAndStopsAtTheBlankMarkers() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        server.firmware.publish("2.0", "fw20.zip", new byte[]{1, 2, 3});
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", "Allwatch V");
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:15");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:15");
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.startBroadcast();
        until(() -> bu.getConnStatus() && bu.getSendDatas().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> "2.0".equals(GlobalVar.allVersion));

        // The watch was asked (03 70) and its versions (main, font, heart rate, KL17, touch) stored.
        assertTrue(watch.received.stream().anyMatch(f -> f[1] == 0x03 && f[2] == 0x70));
        assertEquals("1.2", pref("SOFT_VERSION"));
        assertEquals("1.0", pref("FONT_VERSION"));
        assertEquals("2.1", pref("HEART_VERSION"));
        assertEquals("0.5", pref("KL17_VERSION"));
        assertEquals("0.3", pref("TOUCH_VERSION"));
        assertEquals("1.2", PublicData.softVersion);
        assertEquals("0.3", PublicData.touchVersion);

        // The server was asked once; its answer is read up to the split of its version.
        assertEquals(1, server.calls("/firmware/api/check").size());
        assertEquals(server.firmware.zipUrl(), PublicData.updateUrl);
        assertEquals("1", PublicData.remindFlag);

        // The split at the blank markers throws (caught): no server versions, no compare, no zip.
        Thread.sleep(300);
        assertEquals("", PublicData.serverNordicVersion);
        assertEquals("", PublicData.serverTouchVersion);
        assertFalse(PublicData.nordicUpVersion);
        assertTrue(server.calls("/firmware/fw20.zip").isEmpty());
        assertFalse(PublicData.isDownloadZip);

        // The main screen's update notice opens the update screen.
        main.tvUpdate.performClick();
        assertEquals(DfuUpdateFirmware.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Server versions known that differ from the watch's in the touch panel alone: the next
        // check still asks the server.
        PublicData.serverNordicVersion = "1.2";
        PublicData.serverResMapVersion = "1.0";
        PublicData.serverHeartrateVersion = "2.1";
        PublicData.serverKl17Version = "0.5";
        PublicData.serverTouchVersion = "0.4";
        UpdateUtils.getInstance().checkVersion(app.getString(R.string.firmware_check_url));
        until(() -> server.calls("/firmware/api/check").size() == 2);
        PublicData.serverNordicVersion = PublicData.serverResMapVersion = PublicData.serverHeartrateVersion = "";
        PublicData.serverKl17Version = PublicData.serverTouchVersion = "";
        server.stop();
    }
}
