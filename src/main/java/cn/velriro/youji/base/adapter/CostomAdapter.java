package cn.velriro.youji.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over the caller's own list, kept by reference: the caller changes the
 * list and calls notifyDataSetChanged. Subclasses only write getView.
 */
public abstract class CostomAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mListData;

    public CostomAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
