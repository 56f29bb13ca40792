/*
 * Checks the start path: the application's setup state (the application context, a positive screen
 * width, the step goal of 7000 read from SPManager) and where the launcher screen routes. Each
 * test builds the launch intent, starts it with Screens.launch, runs the main looper for three
 * seconds with Screens.runFor and reads the next started activity. The "setting" preferences for
 * stored login and logout decide whether that is the main screen or the welcome screen.
 */
package cn.selnorex.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;
import cn.selnorex.pedometer.activity.MainActivity;
import cn.selnorex.pedometer.activity.WelComeNewActivity;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.sp.SPManager;

import com.example.administrator.kib_3plus.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start path: the Application, then the splash screen's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The package manager's launch intent, so the test starts whichever activity the manifest
     * marks as launcher instead of naming the splash class.
     */
    private Intent launcher(Context app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void newUserReachesWelcomeScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, PublicData.appContext2);
        assertTrue(MyApplication.mScreenWidth > 0);
        assertEquals(7000, SPManager.INSTANCE.getSPValue("goal_step", SPManager.DATA_INT));

        Activity splash = Screens.launch(launcher(app));
        // Three seconds of main-looper time lets delayed work posted by the splash screen run; if
        // nothing was started, next is null and the following line throws.
        Intent next = Screens.runFor(splash, Duration.ofSeconds(3));
        assertEquals(WelComeNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity welcome = Screens.launch(next);
        assertEquals("Log in", ((Button) welcome.findViewById(R.id.wel_new_login)).getText().toString());
        assertNotNull(welcome.findViewById(R.id.third_login_google));
    }

    @Test
    public void storedLoginOpensMainScreenAndLogoutDoesNot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stored user name and password make the same launcher route to the main screen.
        ConfigHelper.setSharePref(app, "setting", "login_username_key", "ann@example.com");
        ConfigHelper.setSharePref(app, "setting", "login_password_key", "secret");
        Intent next = Screens.runFor(Screens.launch(launcher(app)), Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.launch(next) instanceof MainActivity);

        // With the credentials still stored, logout_key set to 1 sends the launcher back to the
        // welcome screen, so the flag outranks the stored login.
        ConfigHelper.setSharePref(app, "setting", "logout_key", 1);
        next = Screens.runFor(Screens.launch(launcher(app)), Duration.ofSeconds(3));
        assertEquals(WelComeNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
