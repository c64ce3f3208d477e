package cn.velriro.youji.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ConvertBitmapUtils {

    /**
     * PNG bytes of the bitmap; a null bitmap (not loaded yet) gives an empty array.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
