package cn.velriro.youji.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * What to load and how to show it. With no targetView the bitmap goes to callBack.
 */
public class LoaderOptions {
    public String url;
    public Context context;
    public ImageView targetView;
    public boolean isCenterCrop;
    public boolean isCenterInside;
    public boolean isBitmap;
    public boolean isCircle;
    public int placeholderResId;
    public int errorResId;
    public BitmapCallBack callBack;

    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions asCircleBitmap() {
        isCircle = true;
        return this;
    }
}
