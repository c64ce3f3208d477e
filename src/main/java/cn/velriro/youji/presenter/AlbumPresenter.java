/*
 * Drives the album screen: each public method sends one request through AlbumModel and turns the
 * JSON reply into a call on IAlbumView. Every reply is parsed with JsonData, and a code of 1 means
 * success. Any other code shows the server's msg as a toast, and a transport failure shows a fixed
 * network-error toast. Every view call is guarded by isViewAttached, so replies arriving after the
 * view detaches are dropped. Dialogs passed in are handed back to the view only on success.
 */
package cn.velriro.youji.presenter;

import android.app.Dialog;
import android.content.Context;

import cn.velriro.youji.base.presenter.BasePresenter;
import cn.velriro.youji.bean.AlbumColumnBean;
import cn.velriro.youji.bean.PhotoBean;
import cn.velriro.youji.http.callback.StringCallback;
import cn.velriro.youji.model.AlbumModel;
import cn.velriro.youji.ui.iview.IAlbumView;
import cn.velriro.youji.utils.JsonData;
import cn.velriro.youji.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AlbumPresenter extends BasePresenter<IAlbumView> {
    /**
     * Set only in createModel. Every request method dereferences it, so createModel must have run
     * before any of them.
     */
    private AlbumModel mModel;

    @Override
    public void createModel() {
        mModel = new AlbumModel();
    }

    /**
     * The dialog is not touched here; it is passed to changeChildAlbumSuccess so the view decides
     * what to do with it once the edit succeeds.
     */
    public void changeChildAlbum(Context context, String json, final Dialog dialog) {
        mModel.changeChildAlbum(context, json, null, new StringCallback() {
            // A network failure shows a toast and, like a refusal, leaves the dialog open.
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
                        getView().changeChildAlbumSuccess(dialog);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Loads an album's description and its child albums (columns), each with its photos, and
     * delivers them together through showDetail.
     */
    public void getAlbumDetail(Context context, String json) {
        mModel.getAlbumDetail(context, json, null, new StringCallback() {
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
                    // albumDesc is read from the top level of the reply, beside code, not from
                    // inside data.
                    String albumDesc = data.optString("albumDesc");

                    // columns starts empty and stays empty when data is absent or has no entries.
                    // showDetail is still called with the empty list, so the view must render an
                    // album with no child albums.
                    List<AlbumColumnBean> columns = new ArrayList<>();
                    JsonData dataList = data.optJson("data");
                    if (dataList != null && dataList.length() > 0) {
                        for (int i = 0; i < dataList.length(); i++) {
                            // Each entry in data becomes one AlbumColumnBean. sonAlbumId,
                            // sonAlbumTime, sonAlbumAddress and sonAlbumDesc map to id, time,
                            // address and desc, and the entry's photoList becomes the bean's photo
                            // list.
                            JsonData item = dataList.optJson(i);
                            AlbumColumnBean bean = new AlbumColumnBean();
                            bean.setId(item.optString("sonAlbumId"));
                            bean.setTime(item.optString("sonAlbumTime"));
                            bean.setAddress(item.optString("sonAlbumAddress"));
                            bean.setDesc(item.optString("sonAlbumDesc"));

                            List<PhotoBean> photos = new ArrayList<PhotoBean>();
                            JsonData itemDatas = item.optJson("photoList");
                            for (int j = 0; j < itemDatas.length(); j++) {
                                JsonData temdata = itemDatas.optJson(j);
                                PhotoBean photo = new PhotoBean();
                                photo.setId(temdata.optString("photoId"));
                                String photoTitle = temdata.optString("photoName");
                                String photoPath = temdata.optString("photoUrl");
                                photo.setPath(photoPath);
                                // A photo keeps photoName as its display name only when that name
                                // is non-empty; otherwise the name is set to the empty string. For
                                // example, photoName "" with photoUrl "a/b.jpg" gives name "" and
                                // path "a/b.jpg". The path is set either way.
                                if(photoTitle != null && photoTitle.length() > 0) {
                                    photo.setName(photoTitle);
                                }else {
                                    // These log lines only report positions within the URL and
                                    // change nothing; the name stays empty.
                                    LogUtils.e("length:"+photoPath.length());
                                    LogUtils.e("left:"+photoPath.lastIndexOf("/")+1);
                                    LogUtils.e("right:"+photoPath.lastIndexOf("."));
                                    photo.setName("");
                                }

                                photos.add(photo);
                            }
                            bean.setList(photos);

                            columns.add(bean);
                        }
                    }

                    // Building finishes before the attach check, so the parsing runs even when the
                    // view is gone, and the result is then discarded.
                    if (isViewAttached()) {
                        getView().showDetail(albumDesc, columns);
                    }

                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Album title edit: on success the dialog goes to showChangeSuccess; on failure it is left
     * alone, as in changeChildAlbum.
     */
    public void changeTitle(Context context, String json, final Dialog dialog) {
        mModel.changeTitle(context, json, null, new StringCallback() {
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
                        getView().showChangeSuccess(dialog);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Sends a photo reorder. Success only writes a log line and makes no view call, so any
     * on-screen reordering is the view's own; only a refused move or a network failure reaches the
     * user as a toast.
     */
    public void movePhoto(Context context, String json) {
        mModel.movePhoto(context, json, null, new StringCallback() {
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
                    LogUtils.e("拖动成功");
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Deletes the whole album. It takes no dialog, and success is reported through
     * showDelAlbumSuccess with no arguments.
     */
    public void delAlbum(Context context, String json) {
        mModel.delAlbum(context, json, null, new StringCallback() {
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
                        getView().showDelAlbumSuccess();
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showToastMsg(data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * Deletes one child album, handing the dialog to showDelSonAlbumSuccess only when the reply
     * code is 1.
     */
    public void delSonAlbum(Context context, String json, final Dialog dialog) {
        mModel.delSonAlbum(context, json, null, new StringCallback() {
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
                        getView().showDelSonAlbumSuccess(dialog);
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
