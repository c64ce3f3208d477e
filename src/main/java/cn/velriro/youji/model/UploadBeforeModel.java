/*
 * Backs an upload flow with JSON posts that list themes, fetch an album by id, submit the gathered
 * upload data and add a child album. It also sends one image as a File post to UPLOAD_PHOTO. Each
 * call goes straight to the shared HttpClient with the caller's callback.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.io.File;
import java.util.Map;

public class UploadBeforeModel extends BaseModel {
    public void getAllTheme(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.QUERY_THEME, json, tag, callback);
    }

    public void getAlbumById(Context context, String json, Map<String, String> tag,
                             Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.QUERY_ALBUM_BY_ID, json, tag, callback);
    }

    public void uploadImg(Context context, File file, Callback callback) {
        HttpClient.getInstance().postFile(context, Constants.URLConstants.UPLOAD_PHOTO, file, callback);
    }

    public void uploadAllMsg(Context context, String json, Map<String, String> tag,
                             Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.UPLOAD_ALL_MSG, json, tag, callback);
    }

    /**
     * Posts to ADD_SON_ALBUM, the child-album add endpoint; AlbumModel edits and deletes child
     * albums through EDIT_SON_ALBUM and DEL_SON_ALBUM.
     */
    public void addColumnAblum(Context context, String json, Map<String, String> tag,
                               Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ADD_SON_ALBUM, json, tag, callback);
    }
}
