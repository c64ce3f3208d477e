/*
 * Sends the profile screen's requests through the shared HttpClient. Feedback, user info, profile
 * edits and label listing go as posts with a tag map, and image upload sends a File to
 * UPLOAD_PHOTO. Replies reach the caller's callback unparsed.
 */
package cn.velriro.youji.model;

import android.content.Context;

import cn.velriro.youji.base.model.BaseModel;
import cn.velriro.youji.constant.Constants;
import cn.velriro.youji.http.HttpClient;
import cn.velriro.youji.http.callback.Callback;

import java.io.File;
import java.util.Map;

public class MineModel extends BaseModel {
    public void addFeedback(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.ADD_FEEDBACK, json, tag, callback);
    }

    public void getMineData(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.USER_INFO, json, tag, callback);
    }

    /**
     * Unlike the JSON methods, this takes no tag map and passes the File itself via postFile.
     * UploadBeforeModel.uploadImg posts to the same endpoint.
     */
    public void uploadImg(Context context, File file, Callback callback) {
        HttpClient.getInstance().postFile(context, Constants.URLConstants.UPLOAD_PHOTO, file, callback);
    }

    public void changeInfo(Context context, String json, Map<String, String> tag,
                           Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.EDIT_INFO, json, tag, callback);
    }

    /**
     * Sends no JSON body at all; only the tag map goes with the request to ALL_LABEL.
     */
    public void getAllRole(Context context, Map<String, String> tag, Callback callback) {
        HttpClient.getInstance().postWithTag(context, Constants.URLConstants.ALL_LABEL, tag, callback);
    }

    /**
     * Posts to EDIT_INFO, the same endpoint as changeInfo.
     */
    public void changeLabel(Context context, String json, Map<String, String> tag,
                            Callback callback) {
        HttpClient.getInstance().postJson(context, Constants.URLConstants.EDIT_INFO, json, tag, callback);
    }
}
