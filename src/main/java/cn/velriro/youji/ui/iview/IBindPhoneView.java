package cn.velriro.youji.ui.iview;

import cn.velriro.youji.base.view.iview.IBaseView;

/**
 * View callbacks for binding a phone number; bindPhoneSuccess receives the user id.
 */
public interface IBindPhoneView extends IBaseView{
    void bindPhoneSuccess(String userId);
    void changeButton();
}
