package cn.selnorex.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs screens as the app starts them: an intent's activity is created and resumed, the main
 * looper runs for a while (animations, posted work), and the activity it starts is next.
 */
public class Screens {

    /** Run after each press and wait: the host's part that the start plays (AppStart.services). */
    public static Runnable host = () -> { };

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run for the given time, then returns the next activity started, or null. */
    public static Intent runFor(Activity activity, Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        host.run();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lets the main looper run, in real time, until the condition holds (work from other threads,
     * e.g. HTTP answers, reaches it) or the time is up; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, Duration duration) throws InterruptedException {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (true) {
            ShadowLooper.idleMainLooper();
            host.run();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /** Waits (real time) for the activity to start another; returns its intent or null. */
    public static Intent nextScreen(Activity activity, Duration duration) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, duration);
        return next[0];
    }

    /** A view of the screen by its id name, e.g. "wel_new_login"; null if the screen has none. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /**
     * Presses a view ("id"), a list's row ("id#N") or types into a view ("id=text"), of the screen
     * or of a dialog or popup it shows, or a shown list item or button by its text; false if there
     * is none.
     */
    public static boolean press(Activity activity, String action) {
        int eq = action.indexOf('=');
        int row = action.indexOf('#');
        String name = eq >= 0 ? action.substring(0, eq) : row >= 0 ? action.substring(0, row) : action;
        View v = view(activity, name);
        // The windows shown over the screen (dialogs, popups), the top one first, then the screen's.
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        roots = new java.util.ArrayList<View>(roots.subList(Math.max(0, roots.indexOf(activity.getWindow().getDecorView())), roots.size()));
        java.util.Collections.reverse(roots);
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        boolean text = false;
        for (View root : roots) {
            if (v == null && id != 0) v = root.findViewById(id);
        }
        for (View root : roots) {
            text = text || v == null && pressText(root, action);
        }
        if (v == null && !text) return false;
        if (text) {
            // pressed by its text
        } else if (row >= 0 && eq < 0) {
            int n = Integer.parseInt(action.substring(row + 1));
            ((android.widget.AdapterView<?>) v).performItemClick(null, n, n);
        } else if (eq < 0) {
            v.performClick();
        } else {
            ((TextView) v).setText(action.substring(eq + 1));
        }
        ShadowLooper.idleMainLooper();
        host.run();
        return true;
    }

    /** Presses a shown list item or view (e.g. a dialog's button) with this text. */
    private static boolean pressText(View v, String text) {
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) return list.performItemClick(null, i, i) || true;
            }
        }
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v.performClick() || true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (pressText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Draws the activity's window into a PNG file. */
    public static File save(Activity activity, File dir, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
