package cn.velriro.youji.base.mvp;

/**
 * Marker for every MVP view; IBaseView adds the screen callbacks.
 */
public interface IMvpBaseView {
}
