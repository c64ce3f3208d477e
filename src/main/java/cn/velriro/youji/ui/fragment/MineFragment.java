/*
 * Runs the profile tab. It asks the presenter for the signed-in user's data whenever it resumes or
 * becomes visible again. showUserInfo then fills the avatar, background, name, signature and
 * capacity from the UserBean it is given. The latest bean is kept so the settings entry can pass
 * its values on. Theme colours are applied when the view is built, when the tab is shown again and
 * when the theme changes.
 */
package cn.velriro.youji.ui.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.velriro.youji.R;
import cn.velriro.youji.base.view.fragment.BaseFragment;
import cn.velriro.youji.bean.UserBean;
import cn.velriro.youji.presenter.MinePresenter;
import cn.velriro.youji.ui.activity.BuyCapacityActivity;
import cn.velriro.youji.ui.activity.FeedbackActivity;
import cn.velriro.youji.ui.activity.RemindActivity;
import cn.velriro.youji.ui.activity.SettingActivity;
import cn.velriro.youji.ui.iview.IMineView;
import cn.velriro.youji.utils.ImageLoaderUtils;
import cn.velriro.youji.utils.MarioResourceHelper;
import cn.velriro.youji.utils.StringUtils;

import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab: avatar, nickname, signature, background and capacity, with the entries to
 * settings, feedback, buying capacity and the remind screen. Reloads whenever it is shown.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements IMineView {

    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.tv_capacity)
    TextView mTvCapacity;

    // Empty until the first reply, so settings always gets a bean to read.
    private UserBean mUserBean = new UserBean();

    /**
     * No arguments are set, since all the data is loaded after the fragment is shown.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initTheme();
    }

    private void initTheme() {
        MarioResourceHelper helper = MarioResourceHelper.getInstance(mContext);
        int mainColor = helper.getColorByAttr(R.attr.custom_attr_main_bg);
        // titleBar keeps mRlTitle clear of the status bar, which takes the theme's main colour.
        ImmersionBar.with(this).statusBarColorInt(mainColor).titleBar(mRlTitle).init();
        helper.setBackgroundColorByAttr(mRlTitle, R.attr.custom_attr_main_bg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from settings, so changes made
        // there show at once.
        getMineData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Android does not call onResume when a fragment is switched back in by show, so this is
        // where the tab reapplies colours and reloads when it reappears.
        if (!hidden) {
            initTheme();
            getMineData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ImmersionBar state that initTheme set up for this fragment, together with
        // its view.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Sends a JSON body with the single field userId, taken from getUserId. A JSONException is
     * only logged, and then no request is sent.
     */
    public void getMineData() {
        try {
            JSONObject object = new JSONObject();
            object.put("userId", getUserId());
            presenter.getMine(mContext, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.rl_setting, R.id.rl_feedback, R.id.rl_buy_capacity, R.id.rl_remind})
    public void onViewClicked(View view) {
        // Each entry opens its own screen. Only settings is given data, taken from the last bean
        // received.
        switch (view.getId()) {
            case R.id.rl_setting:
                // SettingActivity dereferences all four values, so none may be null.
                Bundle bundle = new Bundle();
                bundle.putString("name", text(mUserBean.getName()));
                bundle.putString("sex", text(mUserBean.getSex()));
                bundle.putString("country", text(mUserBean.getCountry()));
                bundle.putString("sign", text(mUserBean.getSignature()));
                SettingActivity.startThere(mContext, bundle);
                break;
            case R.id.rl_feedback:
                FeedbackActivity.startThere(mContext);
                break;
            case R.id.rl_buy_capacity:
                BuyCapacityActivity.startThere(mContext);
                break;
            case R.id.rl_remind:
                RemindActivity.startThere(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Capacity used and total come as byte counts and are shown in readable units.
     */
    @Override
    public void showUserInfo(UserBean bean) {
        // Stored first, so a later settings tap passes on exactly these values.
        mUserBean = bean;
        ImageLoaderUtils.loadCirclrImage(mContext, bean.getImg(), R.drawable.no_photo, mImgAvatar);
        ImageLoaderUtils.loadImage(mContext, bean.getImgUrl(), R.drawable.no_photo, mImgBg);
        mTvName.setText(bean.getName());
        mTvSign.setText(bean.getSignature());
        // Both counts go through size. For example, an empty used value with a known total shows
        // an empty number after 已用 and the formatted total after 共.
        mTvCapacity.setText("已用 " + size(bean.getTotalUsePhotoSize()) + " / 共 " + size(bean.getCapacity()));
    }

    /**
     * A byte count in readable units; the empty value of a refused reply stays empty.
     */
    private String size(String bytes) {
        // A value StringUtils.isEmpty accepts is returned unchanged. Any other value must be a
        // whole number of bytes, because Long.parseLong throws NumberFormatException on a value
        // such as 12.5. Formatter.formatFileSize then picks the unit, so a count of about a
        // million bytes reads as roughly 1 MB.
        return StringUtils.isEmpty(bytes) ? bytes : Formatter.formatFileSize(mContext, Long.parseLong(bytes));
    }

    @Override
    public void notifyByThemeChanged() {
        // Reapplies the status bar and title colours from the newly set theme.
        initTheme();
    }
}
