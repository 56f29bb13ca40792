package com.example.administrator.kib_3plus.Utils;

import android.util.Log;

/**
 * Log output, switched off as a whole by weatherPrint.
 */
public class Logger {

    public static boolean weatherPrint = true;

    public static void v(String tag, String msg) {
        if (weatherPrint) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (weatherPrint) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (weatherPrint) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (weatherPrint) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (weatherPrint) Log.e(tag, String.valueOf(msg));
    }
}
