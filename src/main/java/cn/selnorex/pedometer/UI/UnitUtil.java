package cn.selnorex.pedometer.UI;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import apps.utils.PublicData;

/**
 * dp and sp to pixels on the app's display.
 */
public class UnitUtil {

    private static DisplayMetrics metrics() {
        return PublicData.appContext2 != null ? PublicData.appContext2.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }
}
