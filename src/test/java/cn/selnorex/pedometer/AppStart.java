package cn.selnorex.pedometer;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import apps.utils.ConfigHelper;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.MyNotification;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import standin.SensorCamera;
import standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-in app server, the Application from the manifest, then its
 * LAUNCHER activity and each screen that it opens, a PNG of each under target/screens/; after each
 * press and while it waits, the services the app starts, stops or binds run as Android runs them
 * (services()), and the phone has a back and a front camera (SensorCamera). Options:
 * -Dstart.login=EMAIL starts with a stored login (its user id and an access token the server knows);
 * -Dstart.account=EMAIL:PASSWORD gives the server that account;
 * -Dstart.press=ID,ID#ROW,ID=TEXT,TEXT,... presses views (a list's row or a wheel's item, or types
 * into them) by id name, of the screen or a popup it shows, or a shown dialog's item or button by its
 * text, on each screen those it has, in order, and follows the screen they open (or saves the screen
 * again, NAME-after, with what is shown over it); a screen that finishes returns to the one below it;
 * -Dsignin.account=ID is the account the social sign-in stand-in reports (none: cancelled);
 * -Dstart.watch=MAC starts with that watch bound (the stand-in watch, holding a day of records) and
 * syncs it first. The screen is a phone's, 360 x 740 dp;
 * -Dstart.model=NAME is the model that watch is bound as (default "Allwatch V"; "HR", "LITE");
 * -Dstart.contacts=NAME:NUMBER;... fills the phone's contacts (standin.Contacts);
 * -Dstart.advertise=MAC has an unbound stand-in watch advertise as an "Allwatch V" (pairing);
 * -Dstart.watch.send=HEX;HEX;... has that watch send these frames (e.g. find phone "6F D2 71 01 00 00 8F")
 * on the screen where the presses end, and prints what the phone did;
 * -Dstart.phone=EVENT;... makes phone events there ("ring NUMBER", "answer", "hang up",
 * "sms NUMBER TEXT", "notify PACKAGE") and prints what the watch got after each;
 * -Dstart.firmware=VERSION has the server offer firmware of that version (a zip holding
 * application.zip), and prints what the main screen's firmware check got;
 * -Dstart.offline=true stops the stand-in server before the screens (a network error).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp", shadows = SensorCamera.class)
public class AppStart {

    /** The app's services that run, by class name. */
    private static final Map<String, ServiceController<?>> running = new HashMap<>();
    private static int startId;
    private static String photo = "";

    @org.junit.After
    public void hostOff() {
        Screens.host = () -> { };
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer().start().useAsProxy();
        Context app = RuntimeEnvironment.getApplication();
        // Android's part: the services the app starts run, those it binds connect (Robolectric's
        // real bound services); the phone's camera has a back and a front sensor.
        System.setProperty("robolectric.bindRealServices", "true");
        Screens.host = AppStart::services;
        SensorCamera.install();
        for (String c : System.getProperty("start.contacts", "").split(";")) {
            if (c.contains(":")) standin.Contacts.setUp(c.split(":", 2));
        }
        if (!System.getProperty("start.phone", "").isEmpty()) { // the user let the app read calls and messages
            shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_SMS);
        }
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            ConfigHelper.setSharePref(app, "setting", "login_username_key", login);
            ConfigHelper.setSharePref(app, "setting", "login_password_key", "123456");
            ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", server.addAccount(login, "123456").userId);
            String token = java.util.UUID.randomUUID().toString(); // the access token of an earlier login
            server.tokens.put(token, login);
            ConfigHelper.setSharePref(app, "setting", "access_token_key", token);
        }
        String[] account = System.getProperty("start.account", "").split(":", 2);
        if (account.length == 2) {
            server.addAccount(account[0], account[1]);
        }
        Deque<String> press = new ArrayDeque<>();
        for (String p : System.getProperty("start.press", "").split(",")) {
            if (!p.isEmpty()) press.add(p);
        }
        String firmware = System.getProperty("start.firmware", "");
        if (!firmware.isEmpty()) {
            java.util.Map<String, byte[]> part = new java.util.LinkedHashMap<>();
            part.put("application.bin", firmware.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            part.put("application.dat", new byte[14]);
            server.firmware.publish(firmware, "firmware_" + firmware + ".zip",
                    standin.FirmwareServer.zip(java.util.Collections.singletonMap("application.zip", standin.FirmwareServer.zip(part))));
        }
        String watch = System.getProperty("start.watch", "");
        StandInWatch bound = watch.isEmpty() ? null : syncWatch(app, watch, server, login);
        String advertise = System.getProperty("start.advertise", "");
        if (!advertise.isEmpty()) {
            // A watch not yet bound, found by the pairing screen's scan.
            ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", login.isEmpty() ? "1001" : server.accounts.get(login).userId);
            StandInWatch.up((android.app.Application) app, advertise).advertise("Allwatch V", "AV0001");
        }
        if (Boolean.getBoolean("start.offline")) server.stop(); // the server out of reach
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        boolean sent = false;
        // The screens alive, the shown one last (Android's back stack): a screen started pauses and
        // stops the one below it; one that finishes is destroyed and the one below it resumes.
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        for (int n = 1; n <= 40; n++) {
            ActivityController<? extends Activity> shown;
            if (intent != null) {
                if (intent.getComponent() == null) {
                    System.out.println("  asked the system: " + intent);
                    break;
                }
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) below.pause();
                int cleared = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
                for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < cleared; i++) {
                    if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) cleared = i;
                }
                shown = Screens.start(intent);
                if (below != null) below.stop();
                List<ActivityController<? extends Activity>> before = new ArrayList<>(stack);
                for (int i = 0; i < before.size(); i++) {
                    if (before.get(i).get().isFinishing() || i >= cleared) stack.remove(before.get(i).destroy());
                }
                stack.add(shown);
            } else { // the shown screen finished: the one below it resumes
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1).pause();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().postResume();
                done.stop().destroy();
                if (stack.isEmpty()) break;
                shown = stack.get(stack.size() - 1);
            }
            Activity activity = shown.get();
            String name = activity.getClass().getSimpleName();
            Intent next = Screens.runFor(activity, Duration.ofMillis(500));
            File png = Screens.save(activity, dir, n + "-" + name);
            System.out.println("screen " + n + ": " + name + (intent == null ? " (back)" : "") + " -> " + png);
            if (!firmware.isEmpty() && name.equals("MainActivity")) {
                Screens.waitFor(() -> !server.calls("/firmware/api/check").isEmpty(), Duration.ofSeconds(10));
                Thread.sleep(300);
                System.out.println("  firmware check: watch versions " + apps.utils.PublicData.softVersion + "/"
                        + apps.utils.PublicData.resMapVersion + "/" + apps.utils.PublicData.heartrateVersion + "/"
                        + apps.utils.PublicData.kl17Version + "/" + apps.utils.PublicData.touchVersion + ", server asked "
                        + server.calls("/firmware/api/check").size() + "x, update URL " + apps.utils.PublicData.updateUrl
                        + ", server versions '" + apps.utils.PublicData.serverNordicVersion + "', zip downloaded "
                        + apps.utils.PublicData.isDownloadZip);
            }
            boolean pressed = false;
            // A view not shown yet (e.g. a chart's, after its data) is waited for while the screen
            // stays, and a shown progress dialog until it closes, as a user waits.
            while (next == null && !press.isEmpty() && !activity.isFinishing()) {
                boolean[] done = {false};
                String held = bound == null ? "" : held(bound); // what the watch held before the press
                BooleanSupplier left = () -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing();
                Screens.waitFor(() -> left.getAsBoolean() || !busy() && (done[0] = Screens.press(activity, press.peek())), Duration.ofSeconds(12));
                if (!done[0] && left.getAsBoolean()) break;
                if (!done[0]) {
                    System.out.println("  no view " + press.poll() + " on " + name);
                    continue;
                }
                for (int i = 0; bound != null && i < 100 && !BluetoothUtil.getInstance().getSendDatas().isEmpty(); i++) { // what the press sent
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                    Thread.sleep(10);
                }
                System.out.println("  pressed " + press.poll() + (bound == null ? "" : ", watch link " + (BluetoothUtil.getInstance().getConnStatus() ? "up" : "down") + " (" + bound.connections + " connections)"
                        + (held.equals(held(bound)) ? "" : "; watch " + held(bound))));
                pressed = true;
            }
            if (next == null) next = Screens.runFor(activity, Duration.ofSeconds(5));
            if (next == null && pressed && !activity.isFinishing()) next = Screens.nextScreen(activity, Duration.ofSeconds(10));
            if (pressed && ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset(); // printed once
            }
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) {
                System.out.println("  dialog: " + shadowOf(dialog).getMessage());
            }
            if (pressed && bound != null) {
                StringBuilder book = new StringBuilder();
                for (StandInWatch.Contact c : bound.contacts) book.append(book.length() == 0 ? "" : ", ").append(c.name).append(' ').append(c.number);
                System.out.println("  watch settings: " + bound.settings() + "; phone book [" + book + "]");
                System.out.println("  watch " + held(bound));
            }
            photo(app);
            boolean back = next == null && activity.isFinishing();
            if (pressed && next == null && !back) System.out.println("screen " + n + " after the presses -> " + Screens.save(activity, dir, n + "-" + name + "-after"));
            if (bound != null && press.isEmpty() && !sent && !back) {
                sent = true;
                watchSends(app, bound);
                phoneEvents((android.app.Application) app, bound);
            }
            if (next == null && !back) break;
            intent = next;
        }
        server.stop();
    }

    private static boolean busy() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing();
    }

    /** The watch's goals and reminders (time, weekdays, on or off, text). */
    private static String held(StandInWatch w) {
        List<String> out = new ArrayList<>();
        for (StandInWatch.Reminder r : w.reminders) {
            StringBuilder days = new StringBuilder();
            for (int d = 0; d < 7; d++) {
                if ((r.week >> d & 1) != 0) days.append("MoTuWeThFrSaSu", 2 * d, 2 * d + 2).append(' ');
            }
            out.add(String.format("%02d:%02d %s%s %s", r.hour, r.minute, days, r.on == 1 ? "on" : "off", r.text));
        }
        return "goals: steps " + w.goals[0] + ", calories " + w.goals[1] + ", distance " + w.goals[2] + ", sleep " + w.goals[3]
                + ", active time " + w.goals[4] + "; reminders " + out;
    }

    /** Binds the stand-in watch at this MAC to the user, starts the link and runs one sync. */
    private static StandInWatch syncWatch(Context app, String mac, AppServer server, String login) throws InterruptedException {
        String user = login.isEmpty() ? "1001" : server.accounts.get(login).userId;
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", user);
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", mac);
        ConfigHelper.setSharePref(app, "setting", apps.utils.PublicData.CURRENT_BIND_ID_ITEM, "SN" + mac.replace(":", ""));
        ConfigHelper.setSharePref(app, "setting", "CURRENT_BIND_DEVICE_ITEM", System.getProperty("start.model", "Allwatch V"));
        server.boundWatches.put(user, java.util.Collections.singletonMap("watchId", "SN" + mac.replace(":", "")));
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
        w.reminders.add(new StandInWatch.Reminder(1, 7, 30, 0x1F, 1, "walk"));
        w.reminders.add(new StandInWatch.Reminder(4, 21, 0, 0x7F, 0, "pill"));
        w.workouts.add(new StandInWatch.Workout(now - 5400, 3200, 180000, 2400, 35, 118));
        if (!System.getProperty("start.phone", "").isEmpty()) w.switches = new byte[]{(byte) 0xF0, 0x03}; // its phone notifications on
        ((android.app.Application) app).onCreate(); // the app restarts with this watch bound: its link comes up
        app.startService(new Intent(app, SyncBlueToothDataNew.class));
        Screens.waitFor(() -> w.hearts.isEmpty() && !running.containsKey(SyncBlueToothDataNew.class.getName()), Duration.ofSeconds(10));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitFor(() -> server.sleepRecords.containsKey(user) && server.sportRecords.containsKey(user) && server.heartRecords.containsKey(user), Duration.ofSeconds(3));
        DBService db = new DBService(app);
        System.out.println("watch " + mac + " synced: " + db.getSportsDataList().size() + " sport, "
                + db.getSleepDataList().size() + " sleep, " + db.getHeartRateDataList().size() + " heart rows; day steps "
                + ConfigHelper.getSharePref(app, "setting", "TEMP_DAYSTEP", 2) + ", battery "
                + ConfigHelper.getSharePref(app, "setting", "BATTERY_ITEM_KEY", 2) + "%; uploaded for user " + user + ": "
                + server.sportRecords.getOrDefault(user, java.util.Collections.emptyList()).size() + " sport, "
                + server.sleepRecords.getOrDefault(user, java.util.Collections.emptyList()).size() + " sleep, "
                + server.heartRecords.getOrDefault(user, java.util.Collections.emptyList()).size() + " heart");
        return w;
    }

    /** Sends the frames of -Dstart.watch.send from the watch and prints what the phone did. */
    private static void watchSends(Context app, StandInWatch w) throws Exception {
        // The phone's alarm sound, which find phone plays.
        android.net.Uri alarm = android.net.Uri.parse("content://media/internal/audio/media/7");
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.ALARM_ALERT, alarm.toString());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, alarm),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(4000, 0));
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams reported = null;
        for (String hex : System.getProperty("start.watch.send", "").split(";")) {
            if (hex.trim().isEmpty()) continue;
            String[] b = hex.trim().split(" +");
            byte[] frame = new byte[b.length];
            for (int i = 0; i < b.length; i++) frame[i] = (byte) Integer.parseInt(b[i], 16);
            w.send(frame);
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
            if (sms == reported) sms = null; // none sent this time
            if (sms != null) { // the radio reports the SMS sent
                reported = sms;
                sms.getSentIntent().send(app, Activity.RESULT_OK, null);
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            System.out.println("watch sent " + hex.trim() + ": dialog " + (d != null && d.isShowing() ? shadowOf(d).getMessage() : "none")
                    + "; SMS " + (sms == null ? "none" : sms.getDestinationAddress() + " \"" + sms.getText() + "\"")
                    + "; watch got acks " + w.acks + ", song " + w.songTitle + " state " + w.songState + ", volume " + w.volume);
            photo(app);
        }
    }

    /**
     * Android's part for the app's services, run after each press and while the start waits: each
     * service started is created (once) and started, each stopped (or stopped by itself) destroyed;
     * a bind of the app's own service was connected by Robolectric's real bound services (or the
     * stand-in watch's BLE service). One line per service.
     */
    @SuppressWarnings("unchecked")
    static void services() {
        org.robolectric.shadows.ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
        Map<?, ?> registered = ReflectionHelpers.getField(instrumentation, "serviceConnectionDataForIntent");
        Map<?, ?> real = ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
        for (Intent i; (i = host.getNextStoppedService()) != null; ) destroy(i.getComponent().getClassName());
        for (Intent i; (i = host.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (registered.containsKey(new Intent.FilterComparison(i)) || real.containsKey(i.getComponent())) {
                System.out.println("  service bound: " + name.substring(name.lastIndexOf('.') + 1));
                continue;
            }
            if (!running.containsKey(name)) {
                try {
                    running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                System.out.println("  service started: " + name.substring(name.lastIndexOf('.') + 1));
            }
            running.get(name).withIntent(i).startCommand(0, ++startId);
        }
        for (String name : new java.util.ArrayList<>(running.keySet())) {
            if (shadowOf((Service) running.get(name).get()).isStoppedBySelf()) destroy(name);
        }
    }

    private static void destroy(String name) {
        ServiceController<?> service = running.remove(name);
        if (service == null) return;
        service.destroy();
        System.out.println("  service destroyed: " + name.substring(name.lastIndexOf('.') + 1));
    }

    /** Prints the photo file the camera screen saved last, if new. */
    private static void photo(Context app) {
        String path = (String) ConfigHelper.getSharePref(app, "setting", "PICTURE_FILE_PATh", 1);
        if (!path.equals(photo)) System.out.println("  photo saved: " + path + " (" + new File(path).length() + " bytes)");
        photo = path;
    }

    /**
     * Makes the phone events of -Dstart.phone (calls through Robolectric's telephony, the SMS store
     * and call log as the phone's providers, notifications through the bound listener) and prints
     * what the watch decoded after each.
     */
    private static void phoneEvents(android.app.Application app, StandInWatch w) throws InterruptedException {
        org.robolectric.shadows.ShadowTelephonyManager tel = shadowOf(app.getSystemService(TelephonyManager.class));
        List<Object[]> calls = new java.util.ArrayList<>();
        List<Object[]> sms = new java.util.ArrayList<>();
        MyNotification listener = null;
        String number = null;
        for (String event : System.getProperty("start.phone", "").split(";")) {
            String[] e = event.trim().split(" ", 3);
            if (e[0].isEmpty()) continue;
            int before = w.pushes.size();
            Thread.sleep(250); // a while after the last change
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            if (e[0].equals("ring")) {
                tel.setCallState(TelephonyManager.CALL_STATE_RINGING, number = e[1]);
            } else if (e[0].equals("answer")) {
                number = null;
                tel.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
            } else if (e[0].equals("hang")) {
                if (number != null) { // rang unanswered: the call log holds a new missed call
                    calls.add(new Object[]{number, android.provider.CallLog.Calls.MISSED_TYPE, 1});
                    provider(app, android.provider.CallLog.Calls.CONTENT_URI, new String[]{"number", "type", "new"}, calls);
                }
                number = null;
                tel.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
            } else if (e[0].equals("sms")) {
                sms.add(new Object[]{e[1], null, e[2], System.currentTimeMillis(), 1, 0});
                provider(app, Uri.parse("content://sms/inbox"), new String[]{"address", "person", "body", "date", "type", "read"}, sms);
                app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/" + sms.size()), null);
            } else if (e[0].equals("notify")) {
                if (listener == null) { // notification access granted: the system binds the listener
                    ServiceController<MyNotification> bound = Robolectric.buildService(MyNotification.class,
                            new Intent(android.service.notification.NotificationListenerService.SERVICE_INTERFACE)).create().bind();
                    listener = bound.get();
                    listener.onListenerConnected();
                    System.out.println("  service bound: " + MyNotification.class.getSimpleName());
                }
                listener.onNotificationPosted(new android.service.notification.StatusBarNotification(e[1], e[1], before, null, 10001, 0,
                        new android.app.Notification(), android.os.Process.myUserHandle(), null, System.currentTimeMillis()));
            }
            for (int i = 0; i < 60; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            System.out.println("phone " + event.trim() + ": watch got " + w.pushes.subList(before, w.pushes.size()));
        }
    }

    /** What a provider of the phone (the call log, the SMS store) holds at this address. */
    private static void provider(Context app, Uri uri, String[] columns, List<Object[]> rows) {
        org.robolectric.fakes.RoboCursor cursor = new org.robolectric.fakes.RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList(columns));
        cursor.setResults(rows.toArray(new Object[0][]));
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
    }
}
