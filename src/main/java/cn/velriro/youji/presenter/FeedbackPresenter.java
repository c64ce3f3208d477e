/*
 * Submits user feedback through MineModel.addFeedback, reusing the profile model rather than a
 * model of its own. A reply code of 1 calls showSuccess; any other code shows the server's msg,
 * and a network failure shows a fixed toast, each only while the view is attached.
 */
package cn.velriro.youji.presenter;

import android.content.Context;

import cn.velriro.youji.base.presenter.BasePresenter;
import cn.velriro.youji.http.callback.StringCallback;
import cn.velriro.youji.model.MineModel;
import cn.velriro.youji.ui.iview.IFeedbackView;
import cn.velriro.youji.utils.JsonData;

import okhttp3.Call;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {
    /**
     * Set in createModel, which must run before submitContent.
     */
    private MineModel mineModel;

    @Override
    public void createModel() {
        mineModel = new MineModel();
    }

    public void submitContent(Context context, String json) {
        mineModel.addFeedback(context, json, null, new StringCallback() {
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
                        getView().showSuccess();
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
