package cn.velriro.youji.imageloader;

import android.content.Context;

/**
 * The image library behind ImageLoader.
 */
public interface ILoaderStrategy {
    void loadImage(LoaderOptions options);

    void clearMemoryCache(Context context);
}
