/*
 * Sends error messages to Logcat under one shared tag.
 */
package cn.velriro.youji.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "youji";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
