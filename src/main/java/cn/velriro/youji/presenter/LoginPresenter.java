/*
 * Handles phone login through LoginModel. getCode asks for a verification code and changes the
 * view's button on success, and phoneLogin submits the login and hands userId and themeColor to
 * loginSuccess. A reply code of 1 marks success; otherwise the server's msg is shown, and a
 * network failure shows a fixed toast.
 */
package cn.velriro.youji.presenter;

import android.content.Context;

import cn.velriro.youji.base.presenter.BasePresenter;
import cn.velriro.youji.http.callback.StringCallback;
import cn.velriro.youji.model.LoginModel;
import cn.velriro.youji.ui.iview.ILoginView;
import cn.velriro.youji.utils.JsonData;

import okhttp3.Call;

public class LoginPresenter extends BasePresenter<ILoginView> {
    /**
     * Assigned only in createModel, so that must run before either request method.
     */
    private LoginModel mModel;

    @Override
    public void createModel() {
        mModel = new LoginModel();
    }

    public void getCode(Context context, String json) {
        mModel.getCode(context, json, null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isViewAttached()) {
                    getView().showToastMsg("网络异常,请稍后再试...");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JsonData data = JsonData.create(response);
                if (data.optInt("code") == 1) {
                    if (isViewAttached()) {
                        getView().changeButton();
                    }
                } else {
                    getView().showToastMsg(data.optString("msg"));
                }
            }
        });
    }

    /**
     * Follows the same flow as getCode, but success carries two values from the reply to the view.
     */
    public void phoneLogin(Context context, String json) {
        mModel.phoneLogin(context, json, null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isViewAttached()) {
                    getView().showToastMsg("网络异常,请稍后再试...");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JsonData data = JsonData.create(response);
                if (data.optInt("code") == 1) {
                    String userId = data.optString("userId");
                    // themeColor is read as an int from the top level of the reply, beside userId
                    // and code, and passed on unchanged with it.
                    int themeColor = data.optInt("themeColor");
                    if (isViewAttached()) {
                        getView().loginSuccess(userId,themeColor);
                    }
                } else {
                    getView().showToastMsg(data.optString("msg"));
                }
            }
        });
    }
}
