package cn.velriro.youji.ui.iview;

import android.app.Dialog;

import cn.velriro.youji.base.view.iview.IBaseView;
import cn.velriro.youji.bean.AlbumBean;

import java.util.List;

/**
 * View callbacks for theme detail; the album and photo counts arrive along with the album list.
 */
public interface IThemeDetailView extends IBaseView{
    void showThemeDetail(int albumCount,int photoCount,List<AlbumBean> list);
    void addAlbumSuccess(Dialog dialog);
}
