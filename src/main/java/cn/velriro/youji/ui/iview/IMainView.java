package cn.velriro.youji.ui.iview;

import android.app.Dialog;

import cn.velriro.youji.base.view.iview.IBaseView;
import cn.velriro.youji.bean.MainThemeBean;
import cn.velriro.youji.bean.ThemeBean;

import java.util.List;

/**
 * View callbacks for the main screen. deleteThemeSuccess gets the list position the view uses to
 * find the affected theme; showThemeList gets back the type it was asked with.
 */
public interface IMainView extends IBaseView{
    void showList(List<MainThemeBean> data);
    void addAlbumSuccess(Dialog dialog);
    /**
     * Also receives the list, so the view can decide what to show when it is empty.
     */
    void showNoDataView(List<MainThemeBean> data);
    void addThemeSuccess(ThemeBean themeBean,Dialog dialog);
    void showChangeSuccess(Dialog dialog);
    void showThemeList(List<ThemeBean> data,int type);
    void deleteThemeSuccess(int pos);
}
