package apps.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities that are alive, oldest first; GlobalApp pushes each created activity and pops
 * each destroyed one.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final Stack<Activity> activities = new Stack<Activity>();

    public static ActivityStack getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity.
     */
    public void clearAllActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
