package cn.selnorex.pedometer.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import apps.utils.ActivityStack;
import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.protocol.BluetoothUtil;

/**
 * Application base: keeps the application and the activity in the foreground for the classes
 * that have no context of their own.
 */
public class GlobalApp extends Application {

    /**
     * Set when the application object is made, before MyApplication's onCreate body runs.
     */
    public static GlobalApp globalApp;

    private static Activity currentActivity;

    public GlobalApp() {
        globalApp = this;
    }

    public static GlobalApp getInstance() {
        return globalApp;
    }

    /**
     * The activity last resumed, or null when none is shown.
     */
    public static Context getActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getScreenManager().pushActivity(activity);
            }

            public void onActivityStarted(Activity activity) {}

            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            public void onActivityStopped(Activity activity) {}

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getScreenManager().popActivity(activity);
            }
        });
        // With a bound watch its model is known again and the BLE link comes up at start.
        if (((String) ConfigHelper.getSharePref(this, "setting", "MAC_KEY", 1)).length() > 0) {
            PublicData.BindingPedometer = true;
            PublicData.bindDeviceName = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
            PublicData.selectDeviceName = PublicData.bindDeviceName;
            BluetoothUtil.getInstance().startBroadcast();
        }
    }
}
