package cn.velriro.youji.ui.iview;

import cn.velriro.youji.base.view.iview.IBaseView;
import cn.velriro.youji.bean.PhotoBean;
import cn.velriro.youji.bean.ThemeBean;

import java.util.List;

/**
 * View callbacks for the upload flow. uploadPhoto and uploadMsg get the photos uploaded so far and
 * their count.
 */
public interface IUploadBeforeView extends IBaseView {
    void getThemeList(List<ThemeBean> list);
    void getAlbumList(List<ThemeBean> list);
    void getSonAlbumId(String id);
    void uploadPhoto(List<PhotoBean> photoList, int count);
    void uploadMsg(List<PhotoBean> photoList, int count);
    /**
     * isPhoto tells the photo upload phase apart from the message upload phase.
     */
    void showUploadProgress(boolean isPhoto, int total, int current);
    void changeProgress(int progress);
    void showUploadSuccess();
    void dismissProgressDialog();
}
