// Stand-in for SimpleCropView's SaveCallback: the answer to CropImageView.save(...).execute.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
