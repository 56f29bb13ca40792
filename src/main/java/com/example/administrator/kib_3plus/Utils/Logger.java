/*
 * Static wrappers over android.util.Log, each checking the shared whetherPrint flag before
 * writing.
 */
package com.example.administrator.kib_3plus.Utils;

import android.util.Log;

/**
 * Log output, switched off as a whole by whetherPrint.
 */
public class Logger {

    /**
     * Public and mutable: setting it to false from anywhere silences every level at once.
     */
    public static boolean whetherPrint = true;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (whetherPrint) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (whetherPrint) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (whetherPrint) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (whetherPrint) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (whetherPrint) Log.e(tag, String.valueOf(msg));
    }
}
