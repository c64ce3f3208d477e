package cn.velriro.youji.utils;

/**
 * CGE filter configs for ImageGLSurfaceView.setFilterWithConfig, and their names as DialogFilter
 * lists them. Entry 0 is the original image.
 */
public class ConstantFilters {

    public static final String[] FILTERS = {
            "",
            "@adjust saturation 0",
            "@adjust brightness 0.2",
            "@adjust contrast 1.5",
            "@adjust saturation 1.8",
            "@adjust hue 90",
            "@adjust exposure 0.6",
            "@adjust sharpen 4",
    };

    public static final String[] NAMES = {
            "原图",
            "黑白",
            "明亮",
            "对比",
            "鲜艳",
            "色调",
            "曝光",
            "锐化",
    };
}
