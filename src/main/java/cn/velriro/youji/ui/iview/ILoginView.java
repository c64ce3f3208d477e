package cn.velriro.youji.ui.iview;

import cn.velriro.youji.base.view.iview.IBaseView;

/**
 * View callbacks for login; the theme colour comes from the login result together with the user id.
 */
public interface ILoginView extends IBaseView{
    void loginSuccess(String userId,int themeColor);
    void changeButton();
}
