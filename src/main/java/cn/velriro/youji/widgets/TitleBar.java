/*
 * Builds two children in code: an image pinned to the left edge with 12 dp padding, and a
 * single-line white 18 sp title centred horizontally. Both fill the bar's height. The setters only
 * pass values on to those children, and attrs goes only to RelativeLayout.
 */
package cn.velriro.youji.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back image on the left and the title in the centre.
 */
public class TitleBar extends RelativeLayout {

    private ImageView mImgLeft;
    private TextView mTvTitle;

    public TitleBar(Context context) {
        // Passes null attrs so both constructors build the same children.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted with this context's display metrics, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mImgLeft = new ImageView(context);
        mImgLeft.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mImgLeft, leftParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setGravity(Gravity.CENTER);
        // A single line keeps a long title from making the bar taller.
        mTvTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the whole bar's width, not on the space to the right of the image.
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(mTvTitle, titleParams);
    }

    public void setImgLeftReasoure(int resId) {
        mImgLeft.setImageResource(resId);
    }

    public void setOnLeftBackClickListener(OnClickListener listener) {
        // The click area is the image together with its padding.
        mImgLeft.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }
}
