/*
 * Runs phone binding in two steps through BindPhoneModel. getCode requests a verification code
 * and, when the reply code is 1, asks the view to change its button; bindPhone then submits the
 * bind and passes the reply's userId to bindPhoneSuccess. Any other code shows the server's msg,
 * and a network failure shows a fixed toast. Each view call first checks isViewAttached.
 */
package cn.velriro.youji.presenter;

import android.content.Context;

import cn.velriro.youji.base.presenter.BasePresenter;
import cn.velriro.youji.http.callback.StringCallback;
import cn.velriro.youji.model.BindPhoneModel;
import cn.velriro.youji.ui.iview.IBindPhoneView;
import cn.velriro.youji.utils.JsonData;

import okhttp3.Call;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {
    /**
     * Created only in createModel, which must run before getCode or bindPhone, or they dereference
     * null.
     */
    private BindPhoneModel model;

    @Override
    public void createModel() {
        model = new BindPhoneModel();
    }

    public void getCode(Context context, String json) {
        model.getCode(context, json, null, new StringCallback() {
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
                        // Only the view's button changes here; the presenter keeps no countdown or
                        // other state.
                        getView().changeButton();
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    public void bindPhone(Context context, String json) {
        model.bindPhone(context, json, null, new StringCallback() {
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
                        // userId comes from the top level of the reply, next to code, not from a
                        // nested data object.
                        getView().bindPhoneSuccess(data.optString("userId"));
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }
}
