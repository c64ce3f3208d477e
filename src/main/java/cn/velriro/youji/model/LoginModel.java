/*
 * Posts the two requests of phone login through the shared HttpClient. getCode hits the same
 * SEND_CODE endpoint that BindPhoneModel uses, and phoneLogin posts the login JSON to PHONE_LOGIN.
 * Replies go unparsed to the callback.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

public class LoginModel extends BaseModel {
    public void getCode(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.SEND_CODE, json, tag, callback);
    }

    public void phoneLogin(Context context, String json, Map<String, String> tag,
                           Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.PHONE_LOGIN, json, tag, callback);
    }
}
