package cn.velriro.youji.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A null context (e.g. a detached fragment's) falls back to the application context.
 */
public class ToastUtil {

    public static void showToastShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        Toast.makeText(context != null ? context : CommonUtils.getContext(), msg, duration).show();
    }
}
