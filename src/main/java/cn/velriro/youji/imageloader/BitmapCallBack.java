package cn.velriro.youji.imageloader;

import android.graphics.Bitmap;

/**
 * Told on the main thread how a bitmap load goes.
 */
public interface BitmapCallBack {
    void onBitmapLoadStart();

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapLoadFailed(Exception error);
}
