/*
 * Sends the two requests of phone binding through the shared HttpClient as JSON posts: a
 * verification code request to SEND_CODE, then the bind itself to BIND_PHONE. The reply goes
 * unparsed to the given callback.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

public class BindPhoneModel extends BaseModel {
    public void getCode(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.SEND_CODE, json, tag, callback);
    }

    public void bindPhone(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.BIND_PHONE, json, tag, callback);
    }
}
