/*
 * Process-wide singleton that forwards every load and every cache clear to the ILoaderStrategy set
 * last. setImageLoader must run before either call, and a later call switches the strategy for all
 * callers.
 */
package cn.velriro.youji.imageloader;

import android.content.Context;

/**
 * Hands every image load to the strategy set by the application.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ILoaderStrategy mLoader;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ILoaderStrategy loader) {
        mLoader = loader;
    }

    public void loadOptions(LoaderOptions options) {
        mLoader.loadImage(options);
    }

    public void clearMemoryCache(Context context) {
        mLoader.clearMemoryCache(context);
    }
}
