/*
 * Runs the phone login screen. A user already marked as logged in with a saved user id is sent to
 * HomeActivity from initArgs, before any layout is set. Otherwise the get-code button checks the
 * phone and asks the presenter for an SMS code, and the commit button checks phone and code and
 * asks the presenter to log in; each request carries a small JSON body. The ILoginView callbacks
 * changeButton and loginSuccess start the one-minute countdown and save the session.
 */
package cn.velriro.youji.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.velriro.youji.R;
import cn.velriro.youji.base.view.activity.BaseActivity;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.presenter.LoginPresenter;
import cn.velriro.youji.ui.iview.ILoginView;
import cn.velriro.youji.utils.CountDownTimerUtils;
import cn.velriro.youji.utils.MarioResourceHelper;
import cn.velriro.youji.utils.SPUtils;
import cn.velriro.youji.utils.StringUtils;
import cn.velriro.youji.utils.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone and SMS code login. A user still logged in skips this screen and goes home.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;

    private String mPhone;
    private String mCode;

    /**
     * No flags are added to the Intent, so the context passed in should be an Activity; Android
     * refuses to start an activity from other contexts without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startThere(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Returning false makes the base finish this screen before its layout is set.
        SPUtils sp = SPUtils.getInstance(this);
        // Both parts must hold: the logged-in flag alone does not skip login when no user id is
        // saved.
        if (sp.readBoolean(Constants.SpConstants.HAS_LOGGED, false) && !StringUtils.isEmpty(sp.readString(Constants.SpConstants.USER_ID, ""))) {
            HomeActivity.startThere(this);
            return false;
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        initTheme();
    }

    /**
     * Reads colours from the current theme attributes, so it is run again from
     * notifyByThemeChanged.
     */
    private void initTheme() {
        MarioResourceHelper helper = MarioResourceHelper.getInstance(mContext);
        int mainColor = helper.getColorByAttr(R.attr.custom_attr_main_bg);
        // titleBar keeps mLlTitle clear of the status bar, which takes the theme's main colour.
        ImmersionBar.with(this)
                .statusBarColorInt(mainColor)
                .titleBar(mLlTitle)
                .init();
        helper.setBackgroundColorByAttr(mLlTitle, R.attr.custom_attr_main_bg);
        helper.setBackgroundResourceByAttr(mTvGetCode, R.attr.custom_attr_button_bg);
        helper.setBackgroundResourceByAttr(mTvCommit, R.attr.custom_attr_button_bg);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.tv_get_code, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // checkCodeFrom also stores the trimmed phone in mPhone, which the JSON below
                // reads.
                if (checkCodeFrom()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The body sent is a single field, phoneNum, holding that trimmed number.
                        jsonObject.put("phoneNum", mPhone);
                        presenter.getCode(mContext, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_commit:
                // checkForm reruns the phone checks, so a number edited after asking for a code is
                // checked again and the new value is sent.
                if (checkForm()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phoneNum", mPhone);
                        // The login body holds both phoneNum and verification, each trimmed.
                        jsonObject.put("verification", mCode);
                        presenter.phoneLogin(mContext, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: empty phone, invalid phone, empty code. The first failure shows a toast
     * and returns false.
     */
    private boolean checkForm() {
        // The phone is checked first, so an empty code is reported only once the phone passes.
        if (!checkCodeFrom()) {
            return false;
        }
        mCode = mEtCode.getText().toString().trim();
        if (StringUtils.isEmpty(mCode)) {
            ToastUtil.showToastLong(mContext, "请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * The phone checks alone, before a code is asked for.
     */
    private boolean checkCodeFrom() {
        // Trimming comes before the checks, so a field of spaces counts as empty and mPhone never
        // carries leading or trailing whitespace.
        mPhone = mEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mPhone)) {
            ToastUtil.showToastLong(mContext, "请输入手机号");
            return false;
        }
        if (!StringUtils.isPhone(mPhone)) {
            ToastUtil.showToastLong(mContext, "请输入合法的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void changeButton() {
        // A total of 60 * 1000 ms in 1000 ms steps gives a 60-second countdown shown on
        // mTvGetCode, one tick per second. Each call creates a new timer.
        new CountDownTimerUtils(mTvGetCode, 60 * 1000L, 1000L).start();
    }

    /**
     * Saves the login, applies the user's theme colour to every open screen, then opens home.
     */
    @Override
    public void loginSuccess(String userId, int themeColor) {
        // USER_ID and HAS_LOGGED are the two keys initArgs checks, so the next start of this
        // screen goes straight to home.
        SPUtils.getInstance(mContext).write(Constants.SpConstants.USER_ID, userId);
        SPUtils.getInstance(mContext).write(Constants.SpConstants.HAS_LOGGED, true);
        // mPhone holds the number from the last successful checkForm, the one the login was sent
        // with.
        SPUtils.getInstance(mContext).write(Constants.SpConstants.USER_PHONE, mPhone);
        setThemeTag(themeColor);
        HomeActivity.startThere(mContext);
        // finish takes login off the back stack, so pressing back from home does not return here.
        finish();
    }

    @Override
    public void notifyByThemeChanged() {
        // A screen that went straight home finished before its views were set, but stays
        // registered until onDestroy.
        if (mLlTitle != null) {
            initTheme();
        }
    }
}
