// Stand-in for SimpleCropView's CropImageView: an ImageView that loads the image at a Uri, crops it
// to its frame (the largest centred square) and saves a bitmap as JPEG to a Uri. The work runs at
// once on the calling thread; results and errors go to the callbacks.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    private Bitmap mBitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode image at " + uri);
            }
            return bitmap;
        }
    }

    public class LoadRequest {
        private final Uri mUri;

        LoadRequest(Uri uri) {
            mUri = uri;
        }

        public void execute(LoadCallback callback) {
            try {
                // Decodes at full size on the calling thread; the library loads on a background
                // thread, scales to the view and posts callbacks to the UI thread.
                mBitmap = decode(mUri);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            setImageBitmap(mBitmap);
            callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri mUri;

        CropRequest(Uri uri) {
            mUri = uri;
        }

        /** Crops the loaded image, or the one at the Uri if none is loaded. */
        public void execute(CropCallback callback) {
            Bitmap cropped;
            try {
                Bitmap source = mBitmap != null ? mBitmap : decode(mUri);
                // Always the centred square; the library crops to the frame the user set.
                int side = Math.min(source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }

    public class SaveRequest {
        private final Bitmap mToSave;

        SaveRequest(Bitmap bitmap) {
            mToSave = bitmap;
        }

        public void execute(Uri saveUri, SaveCallback callback) {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                // Always JPEG at quality 100; the library's format and quality are settable.
                if (out == null || !mToSave.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("Cannot save image to " + saveUri);
                }
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(saveUri);
        }
    }
}
