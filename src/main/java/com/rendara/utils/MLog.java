/*
 * The app's logging, through android.util.Log under the app's tag prefix.
 */
package com.rendara.utils;

import android.content.Context;
import android.util.Log;

public class MLog {
    private static String prefix = "";

    public static void init(Context context) {
        if (context != null) {
            prefix = context.getPackageName() + "/";
        }
    }

    public static void d(String tag, String message) {
        Log.d(prefix + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(prefix + tag, message);
    }

    /** Logged at info level, so it shows in release logs as well. */
    public static void dWithLog(String tag, String message) {
        Log.i(prefix + tag, message);
    }
}
