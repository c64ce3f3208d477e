package cn.velriro.youji.widgets.drags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that stops taking touches while an inner DragGridView drags, so the grid gets the
 * finger's moves.
 */
public class DragForScrollView extends ScrollView {

    private boolean mDragging;

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrag(int position) {
        mDragging = true;
    }

    public void endDrag(int position) {
        mDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mDragging && super.onInterceptTouchEvent(ev);
    }
}
