package cn.velriro.youji.widgets.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix: the base matrix fits the image in the
 * centre, the supplementary matrix holds the user's zoom and pan. Pinch zooms (1x to 3x), a drag
 * pans, a double tap zooms to 2x and back, a single tap reports where on the image it landed, and
 * a long press goes to the view's OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final PhotoViewGestureDetector mScaleDragDetector;
    private final GestureDetector mTapDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        mScaleDragDetector = new ScaleDragDetector(view.getContext());
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() < MID_SCALE) {
                    float factor = MID_SCALE / getScale();
                    mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    mSuppMatrix.reset();
                }
                checkAndApply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.mPhotoTapListener = listener;
    }

    /**
     * Fits the current image in the centre and drops any zoom; called when the image or the view's
     * size changes.
     */
    public void update() {
        Drawable drawable = mView.getDrawable();
        mSuppMatrix.reset();
        if (drawable == null) {
            return;
        }
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, mView.getWidth(), mView.getHeight()), Matrix.ScaleToFit.CENTER);
        mView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mView.getDrawable() == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A zoomed image keeps the finger; at fit size a pager around may swipe.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        RectF rect = getDisplayRect();
        // At the image's left or right edge a sideways drag goes back to the parent (the pager).
        if (!mScaleDragDetector.isScaling()
                && (dx > 0 && rect.left >= -1f || dx < 0 && rect.right <= mView.getWidth() + 1f)) {
            mView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndApply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The image stops where the finger leaves it.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if (scale * scaleFactor <= MIN_SCALE) {
            mSuppMatrix.reset();
        } else {
            float factor = Math.min(scaleFactor, MAX_SCALE / scale);
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
        }
        checkAndApply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = mView.getDrawable();
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the image inside the view (centred where it is smaller) and shows the result.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        mSuppMatrix.postTranslate(offset(rect.left, rect.right, mView.getWidth()),
                offset(rect.top, rect.bottom, mView.getHeight()));
        mView.setImageMatrix(getDrawMatrix());
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * A single tap on the image; x and y are relative (0..1) to the shown image.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
