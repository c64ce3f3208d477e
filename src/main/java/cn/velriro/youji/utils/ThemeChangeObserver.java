package cn.velriro.youji.utils;

/**
 * A screen that follows the theme colour; BaseApplication calls both on every change.
 */
public interface ThemeChangeObserver {

    void loadingCurrentTheme();

    void notifyByThemeChanged();
}
