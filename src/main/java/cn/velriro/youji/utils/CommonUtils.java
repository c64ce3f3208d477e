package cn.velriro.youji.utils;

import android.content.Context;

/**
 * Keeps the application context for the helpers that take none.
 */
public class CommonUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
