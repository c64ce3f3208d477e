// Stand-in for android-gpuimage-plus's CGENativeLibrary (the native filter renderer is not
// rebuilt): keeps the callback through which filters would load their image assets.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }
}
