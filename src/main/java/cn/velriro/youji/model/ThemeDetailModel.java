/*
 * Serves the theme detail screen with three JSON posts through the shared HttpClient: fetch theme
 * detail, add an album and move an album. Unlike the other models here, it does not extend
 * BaseModel, so it inherits none of that class's members.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

public class ThemeDetailModel {
    public void getThemeDetail(Context context, String json, Map<String, String> tag,
                               Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.THEME_DETAIL, json, tag, callback);
    }

    public void addAlbum(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ADD_ALBUM, json, tag, callback);
    }

    public void moveAlbum(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.MOVE_ALBUM, json, tag, callback);
    }
}
