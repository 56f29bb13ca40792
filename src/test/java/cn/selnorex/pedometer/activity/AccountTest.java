/*
 * Drives the account screens by id through Screens.press, with an AppServer started as proxy for
 * each test and a SocialSignIn account set where needed. Results are read three ways: toast texts
 * via click, the next started screen via assertOpensMain, and the server's recorded calls,
 * accounts, tokens and mails. The "setting" preferences are checked afterwards. tearDown stops the
 * server and clears the social account, so no test sees another's state.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import apps.utils.ConfigHelper;
import cn.selnorex.pedometer.Screens;
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import signin.SocialSignIn;
import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in, sign-up, forgot password, social sign-in and share from the welcome screen, against
 * the stand-in app server and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Real time, because server answers come from other threads and Screens.waitFor polls the
     * clock.
     */
    private static final Duration WAIT = Duration.ofSeconds(10);
    private AppServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so recorded calls, accounts and mails start empty.
        server = new AppServer().start().useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        SocialSignIn.setAccount(null);
    }

    /**
     * Going by the values asserted in this class, type 1 reads a string, 2 an int and 4 a boolean.
     */
    private Object pref(String key, int type) {
        return ConfigHelper.getSharePref(app, "setting", key, type);
    }

    private <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Resets the toast record first, so an older toast can't be taken as this action's answer.
     * Each action must exist on screen (assertTrue). If no toast comes within WAIT, this returns
     * null and the caller's assertEquals fails.
     */
    private String click(Activity activity, String... actions) throws Exception {
        ShadowToast.reset();
        for (String a : actions) assertTrue(a, Screens.press(activity, a));
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * If no screen starts within WAIT, next is null and getComponent throws.
     */
    private void assertOpensMain(Activity activity, String... actions) throws Exception {
        for (String a : actions) assertTrue(a, Screens.press(activity, a));
        Intent next = Screens.nextScreen(activity, WAIT);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeButtonsOpenLoginAndSignUpAndBackCloses() throws Exception {
        WelComeNewActivity welcome = open(WelComeNewActivity.class);
        Screens.press(welcome, "wel_new_login");
        assertEquals(LoginActivity.class.getName(), Screens.nextScreen(welcome, WAIT).getComponent().getClassName());
        Screens.press(welcome, "wel_new_sign_up");
        assertEquals(ThirdLoginActivity.class.getName(), Screens.nextScreen(welcome, WAIT).getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class);
        login.btnLeft.performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginStoresAccountAndTokenAndOpensMain() throws Exception {
        AppServer.Account ann = server.addAccount("ann@example.com", "secret");
        ConfigHelper.setSharePref(app, "setting", "logout_key", 1);
        assertOpensMain(open(LoginActivity.class),
                "new_ed_email=ann@example.com", "new_ed_password=secret", "new_sign_in");

        // tls true means the login went over HTTPS. The form carries the password's MD5, while the
        // preferences below keep the plain text.
        AppServer.Call call = server.calls("/health/api/login").get(0);
        assertTrue(call.tls);
        assertEquals(AppServer.md5("secret"), call.form.get("password"));
        assertEquals("ann@example.com", pref("login_username_key", 1));
        assertEquals("secret", pref("login_password_key", 1));
        assertEquals("ann@example.com", server.tokens.get(pref("access_token_key", 1)));
        assertEquals(ann.userId, pref("CURRENT_USERID_ITEM", 1));
        // logout_key was 1 before the login and is reset to 0 by it.
        assertEquals(0, pref("logout_key", 2));
    }

    @Test
    public void emptyFieldIsRefusedAndWrongPasswordShowsServerFailure() throws Exception {
        server.addAccount("ann@example.com", "secret");
        LoginActivity login = open(LoginActivity.class);
        // Missing fields are refused on the device. The check on server.calls below proves that
        // none of these three presses reached the server.
        assertEquals("Please enter your e-mail and password", click(login, "new_ed_email=ann@example.com", "new_sign_in"));
        assertEquals("Please enter your e-mail and password", click(login, "new_ed_email=", "new_ed_password=x", "new_sign_up"));
        assertEquals("Please enter your e-mail", click(login, "new_forget_password"));
        assertTrue(server.calls.isEmpty());

        assertEquals("Wrong password for ann@example.com",
                click(login, "new_ed_email=ann@example.com", "new_ed_password=guess", "new_sign_in"));
        // A refused login starts no screen and leaves the token preference as an empty string.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("access_token_key", 1));
    }

    @Test
    public void signUpRegistersThenLogsInAndExistingAccountIsReported() throws Exception {
        assertOpensMain(open(ThirdLoginActivity.class),
                "new_ed_email=bob@example.com", "new_ed_password=pass1", "new_sign_up");
        AppServer.Account bob = server.accounts.get("bob@example.com");
        assertEquals(AppServer.md5("pass1"), bob.passwordMd5);
        assertEquals("bob", bob.profile.get("userName"));
        assertEquals(bob.userId, pref("CURRENT_USERID_ITEM", 1));
        assertEquals("bob@example.com", server.tokens.get(pref("access_token_key", 1)));

        ThirdLoginActivity again = open(ThirdLoginActivity.class);
        assertEquals("An account with this e-mail already exists",
                click(again, "new_ed_email=bob@example.com", "new_ed_password=other", "new_sign_up"));
        // The second sign-up with an existing e-mail adds no account, and the login count stays at
        // the one made by the first sign-up.
        assertEquals(1, server.accounts.size());
        assertEquals(1, server.calls("/health/api/login").size());
    }

    @Test
    public void forgotPasswordShowsServerAnswer() throws Exception {
        server.addAccount("ann@example.com", "secret");
        LoginActivity login = open(LoginActivity.class);
        assertEquals("A password reset mail was sent to ann@example.com",
                click(login, "new_ed_email=ann@example.com", "login_ll_forget_password"));
        // The reset mail is recorded by the server, so the count below shows the unknown address
        // got none.
        assertEquals("ann@example.com: reset your password", server.mails.get(0));

        ThirdLoginActivity signUp = open(ThirdLoginActivity.class);
        assertEquals("No account for zed@example.com", click(signUp, "new_ed_email=zed@example.com", "new_forget_password"));
        assertEquals(1, server.mails.size());
    }

    @Test
    public void socialSignInRegistersTheIdAndOpensMain() throws Exception {
        // The social id becomes the account's e-mail with "@brand.example" appended. The password
        // is "g-" plus the id's last four digits: "g-1234567890" gives "g-1890".
        SocialSignIn.setAccount("g-1234567890");
        assertOpensMain(open(WelComeNewActivity.class), "third_login_google");
        AppServer.Account acc = server.accounts.get("g-1234567890@brand.example");
        assertEquals(AppServer.md5("g-1890"), acc.passwordMd5);
        assertEquals("L42B_RO", acc.profile.get("userName"));
        // Registration goes to the /sport path, never the /health one.
        assertTrue(server.calls("/health/api/reg_for_france").isEmpty());
        assertEquals(acc.userId, pref("CURRENT_USERID_ITEM", 1));
        assertEquals("g-1890", pref("login_password_key", 1));

        // The same id again (here by Facebook) exists already (1105) and still signs in.
        assertOpensMain(open(WelComeNewActivity.class), "third_login_facebook");
        assertEquals(1, server.accounts.size());
        // Both sign-ins called register over HTTPS, but only one account exists.
        assertEquals(2, server.calls("/sport/api/reg_for_france").size());
        assertTrue(server.calls("/sport/api/reg_for_france").get(0).tls);

        // An empty account makes sign-in report cancellation, and no further register call is
        // made.
        SocialSignIn.setAccount("");
        assertEquals("twitter sign-in cancelled", click(open(WelComeNewActivity.class), "third_login_twitter"));
        assertEquals(2, server.calls("/sport/api/reg_for_france").size());
    }

    @Test
    public void registerAnswerWithoutNumericResultShowsFailure() throws Exception {
        // An answer with only a message and no numeric result. Both register paths get it, so
        // social sign-in and e-mail sign-up both show their failure toasts.
        AppServer.Endpoint busy = call -> Collections.singletonMap("message", "Busy");
        server.route("/sport/api/reg_for_france", busy);
        server.route("/health/api/reg_for_france", busy);
        SocialSignIn.setAccount("g-1234567890");
        assertEquals("Social sign-in failed", click(open(WelComeNewActivity.class), "third_login_google"));
        assertEquals("Sign up failed", click(open(ThirdLoginActivity.class),
                "new_ed_email=bob@example.com", "new_ed_password=pass1", "new_sign_up"));
    }

    @Test
    public void shareWritesScreenshotAndOpensChooser() throws Exception {
        CameraTest.forgetFileProviderRoots();
        MainActivity main = open(MainActivity.class);
        // Sharing writes ScreenShot.png to external storage and starts a chooser wrapping a send
        // intent.
        assertTrue(MThirdPartyLoginShare.INSTANCE.share(main));
        File png = new File(Environment.getExternalStorageDirectory(), "ScreenShot.png");
        assertTrue(png.length() > 0);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme()); // a file:// URI leaving the app throws on Android 7+
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content URI resolves to a file of the same size as the screenshot, and the
        // read-grant flag lets the receiving app open it.
        assertEquals(png.length(), main.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
    }
}
