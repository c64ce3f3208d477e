/*
 * A dialog pinned to the bottom whose only content is a white ListView of the filter names, as
 * wide as the screen and as tall as its rows. The caller sets the listener before showing it; the
 * dialog keeps no selection of its own.
 */
package cn.velriro.youji.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.velriro.youji.R;
import cn.velriro.youji.utils.ConstantFilters;

/**
 * Bottom list of the filters in ConstantFilters, one row per filter; a tap reports the filter's
 * position (an index into ConstantFilters.FILTERS) and closes the dialog.
 */
public class DialogFilter extends Dialog {

    private OnFilterChangedListener mListener;

    public DialogFilter(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // The adapter shows NAMES in array order, so row i is entry i.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ConstantFilters.NAMES));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // NAMES and FILTERS list the filters in the same order, so this position also picks
            // the matching FILTERS entry. mListener must be set before any row is tapped, or this
            // throws NullPointerException.
            mListener.onFilterChanged(position);
            dismiss();
        });
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap outside the list closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set on the window so the dialog spans the full width and sits at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(int position);
    }
}
