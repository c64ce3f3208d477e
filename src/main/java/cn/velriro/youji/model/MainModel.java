/*
 * Forwards home-screen requests for themes and albums to fixed endpoints: the home listing, theme
 * query, add, delete, edit and move, plus album add and move. Each method hands the caller's JSON,
 * tag map and callback unchanged to the shared HttpClient as a JSON post. Request shape and reply
 * handling therefore live entirely in the caller.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

public class MainModel extends BaseModel {
    public void getMainThemeList(Context context, String json, Map<String, String> tag,
                                 Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.HOME, json, tag, callback);
    }

    public void addAlbum(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ADD_ALBUM, json, tag, callback);
    }

    public void getThemeList(Context context, String json, Map<String, String> tag,
                             Callback callback) {
        // Theme listing posts to QUERY_THEME, the same endpoint UploadBeforeModel.getAllTheme
        // uses, whereas getMainThemeList above posts to HOME.
        HttpClient.getInstance().postJson(context, Constants.URLConstants.QUERY_THEME, json, tag, callback);
    }

    public void deleteTheme(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.DEL_THEME, json, tag, callback);
    }

    public void addTheme(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ADD_THEME, json, tag, callback);
    }

    /**
     * addAlbum and moveAlbum post to the same ADD_ALBUM and MOVE_ALBUM endpoints as the like-named
     * ThemeDetailModel methods.
     */
    public void moveAlbum(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.MOVE_ALBUM, json, tag, callback);
    }

    public void moveTheme(Context context, String json, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.MOVE_THEME, json, tag, callback);
    }

    /**
     * This posts to EDIT_THEME, the only theme-edit endpoint this class uses.
     */
    public void changeType(Context context, String json, Map<String, String> tag,
                           Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.EDIT_THEME, json, tag, callback);
    }
}
