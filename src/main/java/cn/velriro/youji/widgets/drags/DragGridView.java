package cn.velriro.youji.widgets.drags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose items can be reordered: after startDrag(position) the dragged item moves to each cell
 * the finger passes over, through the adapter's reOrder, until the finger is lifted.
 */
public class DragGridView extends GridView {

    private DragAdapterInterface mDragAdapter;
    private DragCallback mDragCallback;
    private boolean mDragging;
    private int mDragPosition;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Every row at full height, so the scroll view around the grid does the scrolling.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mDragAdapter = (DragAdapterInterface) adapter;
    }

    public void setDragCallback(DragCallback callback) {
        this.mDragCallback = callback;
    }

    public void startDrag(int position) {
        mDragging = true;
        mDragPosition = position;
        mDragCallback.startDrag(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != mDragPosition) {
                    Object item = getItemAtPosition(mDragPosition);
                    mDragAdapter.reOrder(mDragPosition, to);
                    // The adapter may refuse a move; follow the item only where it went.
                    if (getItemAtPosition(to) == item) {
                        mDragPosition = to;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Lets the grid drop its pressed state without clicking the item under the finger.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                mDragCallback.endDrag(mDragPosition);
                break;
        }
        return true;
    }
}
