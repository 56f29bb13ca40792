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

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run for the given time, then returns the next activity started, or null. */
    public static Intent runFor(Activity activity, Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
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
     * Presses a view ("id"), a list's row ("id#N") or types into a view ("id=text"); false if the
     * screen lacks the view.
     */
    public static boolean press(Activity activity, String action) {
        int eq = action.indexOf('=');
        int row = action.indexOf('#');
        View v = view(activity, eq >= 0 ? action.substring(0, eq) : row >= 0 ? action.substring(0, row) : action);
        if (v == null) return false;
        if (row >= 0 && eq < 0) {
            int n = Integer.parseInt(action.substring(row + 1));
            ((android.widget.AdapterView<?>) v).performItemClick(null, n, n);
        } else if (eq < 0) {
            v.performClick();
        } else {
            ((TextView) v).setText(action.substring(eq + 1));
        }
        ShadowLooper.idleMainLooper();
        return true;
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
