/*
 * Lists the phone's photos grouped by day. The gallery query and the grouping come from
 * TimePhotoDetailActivity's static helpers. The adapter and list are set up once in initWidget,
 * and mList is refilled in onResume, so photos taken meanwhile appear on return. The back area
 * finishes the screen.
 */
package cn.velriro.youji.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.velriro.youji.R;
import cn.velriro.youji.adapter.rvadapter.RemindAdapter;
import cn.velriro.youji.base.view.activity.BaseActivity;
import cn.velriro.youji.bean.PhotoBean;
import cn.velriro.youji.bean.RemindBean;
import cn.velriro.youji.presenter.RemindPresenter;
import cn.velriro.youji.ui.iview.IRemindView;
import cn.velriro.youji.utils.MarioResourceHelper;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos by day, newest day first. A tap on a day's photo opens the picker on that
 * day (type 1), which goes on to upload into a chosen theme's album.
 */
public class RemindActivity extends BaseActivity<RemindPresenter> implements IRemindView {

    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.rv_remind)
    RecyclerView mRvRemind;

    /**
     * Refilled in place on each resume; the adapter receives this list once, in initWidget.
     */
    private List<RemindBean> mList = new ArrayList<>();
    private RemindAdapter mAdapter;

    public static void startThere(Context context) {
        context.startActivity(new Intent(context, RemindActivity.class));
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        initTheme();
        mAdapter = new RemindAdapter(R.layout.item_remind, mList);
        // list is the tapped day's photos and position the photo within them. Only that photo's
        // time is passed on, under the key time, together with type 1.
        mAdapter.setOnPhotoClickListener((position, list) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("time", list.get(position).getTime());
            TimePhotoDetailActivity.startThere(mContext, bundle);
        });
        mRvRemind.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRemind.setAdapter(mAdapter);
    }

    /**
     * Reads the gallery again on every resume, as the picker does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<PhotoBean> picList = TimePhotoDetailActivity.getSystemPhotoList(mContext);
        mList.clear();
        // A null result from the gallery query leaves the list empty, so the screen shows no days
        // rather than failing.
        if (picList != null) {
            mList.addAll(TimePhotoDetailActivity.groupByDay(picList));
        }
        // The whole list was replaced, so every row is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the status bar and title bar are themed. Colours come from the current theme attribute,
     * which lets notifyByThemeChanged rerun this.
     */
    private void initTheme() {
        MarioResourceHelper helper = MarioResourceHelper.getInstance(mContext);
        int mainColor = helper.getColorByAttr(R.attr.custom_attr_main_bg);
        ImmersionBar.with(this).statusBarColorInt(mainColor).titleBar(mLlTitle).init();
        helper.setBackgroundColorByAttr(mLlTitle, R.attr.custom_attr_main_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that initTheme set up for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_remind;
    }

    @Override
    protected RemindPresenter createPresenter() {
        return new RemindPresenter();
    }

    /**
     * Bound to the rl_back area, which has no field of its own.
     */
    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void notifyByThemeChanged() {
        initTheme();
    }
}
