package cn.velriro.youji.base.presenter;

import cn.velriro.youji.base.view.iview.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a closed screen is not kept alive by a pending request. The model is
 * made in the constructor, before any request method can run.
 */
public abstract class BasePresenter<V extends IBaseView> {
    private WeakReference<V> mViewRef;

    public BasePresenter() {
        createModel();
    }

    public abstract void createModel();

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Null once the view is detached.
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
