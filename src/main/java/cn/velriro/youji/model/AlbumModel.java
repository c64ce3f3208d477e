/*
 * Thin network layer for album edits. Each method forwards a caller-built JSON string, a tag map
 * and a callback to the shared HttpClient instance, posting to one fixed endpoint from
 * Constants.URLConstants. It builds no request body and reads no reply. Parsing and the choice of
 * what to show are left to the callback, which AlbumPresenter supplies.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.util.Map;

public class AlbumModel extends BaseModel {
    /**
     * Child-album edits post to EDIT_SON_ALBUM, while changeTitle below posts to EDIT_ALBUM, so
     * pick the method by endpoint, not by what the JSON holds.
     */
    public void changeChildAlbum(Context context, String json, Map<String, String> tag,
                                 Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.EDIT_SON_ALBUM, json, tag, callback);
    }

    public void getAlbumDetail(Context context, String json, Map<String, String> tag,
                               Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ALBUM_DETAIL, json, tag, callback);
    }

    public void changeTitle(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.EDIT_ALBUM, json, tag, callback);
    }

    public void movePhoto(Context context, String json, Map<String, String> tag,
                          Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.MOVE_PHOTO, json, tag, callback);
    }

    public void delAlbum(Context context, String json, Map<String, String> tag,
                         Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.DEL_ALBUM, json, tag, callback);
    }

    public void delSonAlbum(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.DEL_SON_ALBUM, json, tag, callback);
    }
}
