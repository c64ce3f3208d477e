package cn.velriro.youji.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Avatar from the camera or the gallery, cut square by the system crop. The crop answers with
 * request code 51 and leaves its file path in imgPathCrop.
 */
public class PhotoUtils {

    private static final int REQUEST_CAMERA = 49;
    private static final int REQUEST_GALLERY = 50;
    public static final int REQUEST_CROP = 51;

    /** Path of the last crop's output; null after a cancelled crop. */
    public static String imgPathCrop;

    private static File sCameraFile;

    private static File newFile(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static void openCamera(Activity activity) {
        sCameraFile = newFile(activity);
        Uri uri = Uri.fromFile(sCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The output given as clip data too, so the framework leaves the file Uri as it is.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Results of other request codes are ignored. The fragment, when given, starts the crop
     * instead of the activity.
     */
    public static void onActivityResult(Activity activity, Fragment fragment, int requestCode,
                                        int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && sCameraFile != null) {
            startCrop(activity, fragment, Uri.fromFile(sCameraFile));
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            startCrop(activity, fragment, data.getData());
        } else if (requestCode == REQUEST_CROP && resultCode != Activity.RESULT_OK) {
            imgPathCrop = null;
        }
    }

    private static void startCrop(Activity activity, Fragment fragment, Uri uri) {
        File out = newFile(activity);
        imgPathCrop = out.getPath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", "JPEG");
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CROP);
        } else {
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }
}
