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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.AppServer;

/**
 * The app's start (README): the stand-in app server, the Application from the manifest, then its
 * LAUNCHER activity and each screen that it opens, a PNG of each under target/screens/. Options:
 * -Dstart.login=EMAIL starts with a stored login;
 * -Dstart.account=EMAIL:PASSWORD gives the server that account;
 * -Dstart.press=ID,ID=TEXT,... presses views (or types into them) by id name, on each screen those
 * it has, in order, and follows the screen they open;
 * -Dsignin.account=ID is the account the social sign-in stand-in reports (none: cancelled).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        Context app = RuntimeEnvironment.getApplication();
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            ConfigHelper.setSharePref(app, "setting", "login_username_key", login);
            ConfigHelper.setSharePref(app, "setting", "login_password_key", "123456");
            server.addAccount(login, "123456");
        }
        String[] account = System.getProperty("start.account", "").split(":", 2);
        if (account.length == 2) {
            server.addAccount(account[0], account[1]);
        }
        Deque<String> press = new ArrayDeque<>();
        for (String p : System.getProperty("start.press", "").split(",")) {
            if (!p.isEmpty()) press.add(p);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity activity = Screens.launch(intent);
            String name = activity.getClass().getSimpleName();
            Intent next = Screens.runFor(activity, Duration.ofMillis(500));
            File png = Screens.save(activity, dir, n + "-" + name);
            System.out.println("screen " + n + ": " + name + " -> " + png);
            boolean pressed = false;
            while (next == null && !press.isEmpty() && Screens.press(activity, press.peek())) {
                System.out.println("  pressed " + press.poll());
                pressed = true;
            }
            if (next == null) next = Screens.runFor(activity, Duration.ofSeconds(5));
            if (next == null && pressed) next = Screens.nextScreen(activity, Duration.ofSeconds(10));
            if (pressed && ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
            }
            intent = next;
        }
        server.stop();
    }
}
