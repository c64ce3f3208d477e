// Stand-in for SimpleCropView's LoadCallback: the answer to CropImageView.load(...).execute.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
