package cn.selnorex.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import apps.utils.ConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The app's start (README): the Application from the manifest, then its LAUNCHER activity and each
 * screen that it opens, a PNG of each under target/screens/. Options:
 * -Dstart.login=EMAIL starts with a stored login.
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
}
