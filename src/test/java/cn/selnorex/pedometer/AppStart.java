package cn.selnorex.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import apps.utils.ConfigHelper;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the Application from the manifest, then its LAUNCHER activity and each
 * screen that it opens, a PNG of each under target/screens/. Options:
 * -Dstart.login=EMAIL starts with a stored login; -Dstart.watch=MAC starts with that watch bound
 * (the stand-in watch, holding a day of records) and syncs it first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            ConfigHelper.setSharePref(app, "setting", "login_username_key", login);
            ConfigHelper.setSharePref(app, "setting", "login_password_key", "123456");
        }
        String watch = System.getProperty("start.watch", "");
        if (!watch.isEmpty()) {
            syncWatch(app, watch);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity activity = Screens.launch(intent);
            String name = activity.getClass().getSimpleName();
            Intent next = Screens.runFor(activity, Duration.ofMillis(500));
            File png = Screens.save(activity, dir, n + "-" + name);
            System.out.println("screen " + n + ": " + name + " -> " + png);
            intent = next != null ? next : Screens.runFor(activity, Duration.ofSeconds(5));
        }
    }

    /** Binds the stand-in watch at this MAC to the user, starts the link and runs one sync. */
    private static void syncWatch(Context app, String mac) throws InterruptedException {
        String user = (String) ConfigHelper.getSharePref(app, "setting", "CURRENT_USERID_ITEM", 1);
        if (user.isEmpty()) {
            user = "1001";
            ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", user);
        }
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", mac);
        StandInWatch w = StandInWatch.up((android.app.Application) app, mac);
        w.boundUid = Long.parseLong(user);
        long now = System.currentTimeMillis() / 1000;
        w.sports.add(new StandInWatch.Sport(now - 7200, 2400, 40, 90000, 1500, 1));
        w.sports.add(new StandInWatch.Sport(now - 3600, 1600, 30, 60000, 900, 1));
        w.sleeps.add(new StandInWatch.Sleep(16, now - 30000));
        w.sleeps.add(new StandInWatch.Sleep(1, now - 30000));
        w.sleeps.add(new StandInWatch.Sleep(0, now - 25000));
        w.sleeps.add(new StandInWatch.Sleep(17, now - 10000));
        w.hearts.add(new StandInWatch.Heart(0, now - 600, 75, 62, 96, 74, now - 900, now - 600));
        BluetoothUtil.getInstance().startBroadcast();
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        for (int i = 0; i < 1000 && !(w.hearts.isEmpty() && shadowOf(sync).isStoppedBySelf()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        DBService db = new DBService(app);
        System.out.println("watch " + mac + " synced: " + db.getSportsDataList().size() + " sport, "
                + db.getSleepDataList().size() + " sleep, " + db.getHeartRateDataList().size() + " heart rows; day steps "
                + ConfigHelper.getSharePref(app, "setting", "TEMP_DAYSTEP", 2) + ", battery "
                + ConfigHelper.getSharePref(app, "setting", "BATTERY_ITEM_KEY", 2) + "%");
    }
}
