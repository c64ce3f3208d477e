package cn.velriro.youji.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog for uploads and downloads; the caller sets style, max and progress.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        setMessage("上传中...");
    }
}
