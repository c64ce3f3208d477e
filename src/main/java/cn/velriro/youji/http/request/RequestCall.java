/*
 * Ties a built OkHttpRequest to the okhttp Call made from it. execute creates that Call from the
 * shared client and then hands this object and the callback to OkHttpUtils.
 */
package cn.velriro.youji.http.request;

import cn.velriro.youji.http.OkHttpUtils;
import cn.velriro.youji.http.callback.Callback;

import okhttp3.Call;

/**
 * A built request and the okhttp Call made from it.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback) {
        // call is assigned before OkHttpUtils.execute runs; getCall returns null until execute has
        // been called.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest(callback));
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
