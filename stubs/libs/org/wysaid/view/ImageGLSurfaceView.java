// Stand-in for android-gpuimage-plus's ImageGLSurfaceView (a GL renderer, not rebuilt): a plain
// View that draws the bitmap it is given in its display mode, keeps the filter config without
// applying it, reports its "surface" as created once attached, and hands the kept bitmap back as
// the result.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ImageGLSurfaceView extends View {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap mBitmap;
    private String mFilterConfig;
    private DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback mSurfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
        if (callback != null && isAttachedToWindow()) {
            callback.surfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSurfaceCreatedCallback != null) {
            mSurfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Calls back at once on the caller's thread with whatever bitmap was last set, which may be
     * null; the library's view renders the filtered result on its GL thread first.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(mBitmap);
    }

    /**
     * onResume and onPause are empty here, while the library's view, a GLSurfaceView, resumes and
     * pauses its render thread through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        RectF dst = new RectF(0, 0, w, h);
        if (mDisplayMode != DisplayMode.DISPLAY_SCALE_TO_FILL) {
            float sx = w / mBitmap.getWidth();
            float sy = h / mBitmap.getHeight();
            float scale = mDisplayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(sx, sy) : Math.max(sx, sy);
            float dw = mBitmap.getWidth() * scale;
            float dh = mBitmap.getHeight() * scale;
            dst.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        }
        canvas.drawBitmap(mBitmap, null, dst, null);
    }
}
