// Stand-in for SimpleCropView's CropCallback: the answer to CropImageView.crop(...).execute.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
