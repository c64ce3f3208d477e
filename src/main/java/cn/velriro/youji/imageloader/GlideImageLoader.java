/*
 * Turns LoaderOptions into a Glide load. The option flags build one RequestOptions. The image then
 * goes straight into targetView, either forced to a bitmap or in whatever form Glide decodes. With
 * no view, the bitmap goes to the options' BitmapCallBack through a custom target. With neither a
 * view nor a callback nothing is loaded. clearMemoryCache drops Glide's in-memory cache.
 */
package cn.velriro.youji.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images with Glide. Glide reports to the targets on the main thread.
 */
public class GlideImageLoader implements ILoaderStrategy {

    @Override
    public void loadImage(LoaderOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // Each flag adds its transform to the same RequestOptions, and the result is reassigned
        // because the calls return the options to keep using.
        if (options.isCenterCrop) {
            requestOptions = requestOptions.centerCrop();
        }
        if (options.isCenterInside) {
            requestOptions = requestOptions.centerInside();
        }
        if (options.isCircle) {
            requestOptions = requestOptions.apply(RequestOptions.circleCropTransform());
        }
        // Zero means no resource, so a placeholder or error drawable is set only for a non-zero
        // id.
        if (options.placeholderResId != 0) {
            requestOptions = requestOptions.placeholder(options.placeholderResId);
        }
        if (options.errorResId != 0) {
            requestOptions = requestOptions.error(options.errorResId);
        }

        // Glide.with ties the load to the lifecycle of the given context, so a load for a finished
        // Activity is stopped.
        RequestManager manager = Glide.with(options.context);
        // A view takes precedence: callBack is used only when targetView is null, and is ignored
        // otherwise.
        if (options.targetView == null) {
            if (options.callBack != null) {
                loadBitmap(manager, options, requestOptions);
            }
        } else if (options.isBitmap) {
            manager.asBitmap().load(options.url).apply(requestOptions).into(options.targetView);
        } else {
            manager.load(options.url).apply(requestOptions).into(options.targetView);
        }
    }

    private void loadBitmap(RequestManager manager, final LoaderOptions options, RequestOptions requestOptions) {
        final BitmapCallBack callBack = options.callBack;
        // CustomTarget built without a size asks Glide for the image at its original size.
        manager.asBitmap().load(options.url).apply(requestOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callBack.onBitmapLoadStart();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callBack.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Glide passes no cause here, so the callback receives a new Exception that names
                // the url.
                callBack.onBitmapLoadFailed(new Exception("load image failed: " + options.url));
            }

            // Left empty, so the callback is not told when Glide clears the bitmap.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(context).clearMemory();
    }
}
