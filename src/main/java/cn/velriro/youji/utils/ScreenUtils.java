/*
 * Screen size and dp conversion from the system display metrics, so no context is needed.
 */
package cn.velriro.youji.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeigth() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
