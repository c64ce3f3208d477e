/*
 * Reads colours and drawables named by theme attributes and puts them on view backgrounds. Each
 * getInstance call wraps the context in a new helper, and every lookup goes through resolve.
 */
package cn.velriro.youji.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves theme attributes against the given context's current theme, so a call after setTheme
 * gives the new theme's values.
 */
public class MarioResourceHelper {

    private Context mContext;

    private MarioResourceHelper(Context context) {
        mContext = context;
    }

    public static MarioResourceHelper getInstance(Context context) {
        return new MarioResourceHelper(context);
    }

    private TypedValue resolve(int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows resource references, so the value ends at the final colour or
        // resource.
        mContext.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    public int getColorByAttr(int attr) {
        TypedValue value = resolve(attr);
        // A colour written inline in the theme arrives as data; a reference to a colour resource
        // arrives as resourceId and is loaded instead.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(mContext, value.resourceId);
    }

    public Drawable getDrawableByAttr(int attr) {
        // If the theme does not set the attribute, resourceId is 0 and ContextCompat throws
        // Resources.NotFoundException.
        return ContextCompat.getDrawable(mContext, resolve(attr).resourceId);
    }

    public void setBackgroundColorByAttr(View view, int attr) {
        view.setBackgroundColor(getColorByAttr(attr));
    }

    public void setBackgroundResourceByAttr(View view, int attr) {
        view.setBackgroundResource(resolve(attr).resourceId);
    }
}
