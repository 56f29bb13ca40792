package cn.selnorex.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import kankan.wheel.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
        return start(intent).get();
    }

    /** Creates and resumes the intent's activity; its controller. */
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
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

    /** The screen's windows: its own, then those shown over it (dialogs, popups) up to another screen's. */
    static List<View> windows(Activity activity) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> mine = new ArrayList<View>(Collections.singletonList(activity.getWindow().getDecorView()));
        for (int i = roots.indexOf(mine.get(0)) + 1; i > 0 && i < roots.size(); i++) {
            View root = roots.get(i);
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) break;
            mine.add(root);
        }
        return mine;
    }

    /**
     * Presses a view ("id"), a list's row ("id#N"), turns a wheel to its item N ("id#N") or types
     * into a view ("id=text"), of the screen or of a dialog or popup it shows, or a shown list item
     * or button by its text, or the phone's Back key ("Back"); false if there is none.
     */
    public static boolean press(Activity activity, String action) {
        if (action.equals("Back")) { // the phone's Back key, to the top window
            List<View> shown = windows(activity);
            View top = shown.get(shown.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            host.run();
            return true;
        }
        int eq = action.indexOf('=');
        int row = action.indexOf('#');
        String name = eq >= 0 ? action.substring(0, eq) : row >= 0 ? action.substring(0, row) : action;
        View v = view(activity, name);
        // The windows shown over the screen (dialogs, popups), the top one first, then the screen's.
        List<View> roots = windows(activity);
        Collections.reverse(roots);
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        boolean text = false;
        for (View root : roots) {
            if (v == null && id != 0) v = root.findViewById(id);
        }
        if (v == null && id != 0) v = byLayout(activity, roots, id);
        for (View root : roots) {
            text = text || v == null && pressText(root, action);
        }
        if (v == null && !text || v instanceof WheelView && !v.isShown()) return false; // a hidden wheel can't be dragged
        if (text) {
            // pressed by its text
        } else if (row >= 0 && eq < 0 && v instanceof WheelView) {
            drag((WheelView) v, Integer.parseInt(action.substring(row + 1)));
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

    /**
     * A view whose id the app changed after inflating it (the weight picker's wheels take ids 1 to
     * 4): in the top window showing its layout (another of the layout's ids found there), the view of
     * its class at its place among them in the layout, if its id is no longer a resource's.
     */
    private static View byLayout(Activity activity, List<View> roots, int id) {
        try {
            for (java.lang.reflect.Field f : R.layout.class.getFields()) {
                XmlResourceParser xml = activity.getResources().getLayout(f.getInt(null));
                List<String> tags = new ArrayList<String>();
                List<Integer> ids = new ArrayList<Integer>();
                for (int e; (e = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
                    if (e != XmlPullParser.START_TAG) continue;
                    tags.add(xml.getName());
                    ids.add(xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0));
                }
                int at = ids.indexOf(id);
                if (at < 0) continue;
                int place = Collections.frequency(tags.subList(0, at), tags.get(at));
                for (View root : roots) {
                    boolean shown = false;
                    for (int other : ids) shown = shown || other != 0 && other != id && root.findViewById(other) != null;
                    List<View> same = new ArrayList<View>();
                    collect(root, tags.get(at), same);
                    if (shown && same.size() > place && same.get(place).getId() >>> 24 != 0x7f) return same.get(place);
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The views of this layout tag (a class's name, or a framework class's simple name), in layout order. */
    private static void collect(View v, String tag, List<View> out) {
        if (v.getClass().getName().equals(tag) || v.getClass().getSimpleName().equals(tag) && v.getClass().getName().startsWith("android.")) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), tag, out);
        }
    }

    /** A finger's drag on the wheel, by a row's height a step, that stops at item n. */
    private static void drag(WheelView wheel, int n) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float to = y + (wheel.getCurrentItem() - n) * wheel.getChildAt(0).getHeight(); // down shows the items before
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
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

    /** Draws the activity's window, and the dialogs and popups shown over it where they stand, into a PNG file. */
    public static File save(Activity activity, File dir, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows(activity)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(root == decor ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
