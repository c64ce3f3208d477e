/*
 * Typed reads and writes on one private SharedPreferences file whose name comes from Constants.
 * Each getInstance call builds a new wrapper. The platform returns the same preferences object for
 * the same name, so separate wrappers see each other's writes.
 */
package cn.velriro.youji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velriro.youji.constant.Constants;

/**
 * Reads and writes the app's preferences file "youji".
 */
public class SPUtils {

    private SharedPreferences mSp;

    private SPUtils(Context context) {
        mSp = context.getSharedPreferences(Constants.SpConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public boolean readBoolean(String key, boolean def) {
        // Reading a key that was stored with another type throws ClassCastException.
        return mSp.getBoolean(key, def);
    }

    public String readString(String key, String def) {
        return mSp.getString(key, def);
    }

    public int readInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read straight after
     * sees the new value.
     */
    public void write(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void write(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void write(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
