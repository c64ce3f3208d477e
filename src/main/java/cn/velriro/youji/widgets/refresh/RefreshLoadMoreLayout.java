package cn.velriro.youji.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for a refreshable list. Both screens that use it turn refresh and load-more off, so it
 * only keeps the two flags.
 */
public class RefreshLoadMoreLayout extends FrameLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enable) {
        this.mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        this.mEnableLoadMore = enable;
    }
}
