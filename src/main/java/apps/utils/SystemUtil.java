/*
 * Lazy singleton that returns device facts from Locale, Build and TelephonyManager: language, OS
 * release, model, brand and device id.
 */
package apps.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 系统信息相关的工具类
 */

public class SystemUtil{
    private static SystemUtil instance;

    public static SystemUtil getInstance(){
        if (instance == null){
            instance = new SystemUtil();
        }
        return instance;
    }

    private SystemUtil(){
    }

    /**
     * 获取系统的语言种类
     */
    public String getSystemLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统的软件版本
     */
    public String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取系统的手机型号
     */
    public String getSystemPhoneState(){
        return android.os.Build.MODEL;
    }

    /**
     * 获取系统的手机品牌
     */
    public String getSystemFactory(){
        return android.os.Build.BRAND;
    }

    /**
     * 获取当前手机系统的硬件唯一性型号标识
     */
    public String getIMEI(Context context) {
        // Returns null when the telephony service is unavailable; getDeviceId needs the
        // READ_PHONE_STATE permission, and the platform throws SecurityException without it.
        TelephonyManager tm= (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if( tm != null){
            return tm.getDeviceId();
        }
        return null;
    }
    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        // Static duplicate of getSystemPhoneState, callable without getInstance.
        return android.os.Build.MODEL;
    }

}
