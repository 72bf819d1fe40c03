/*
 * Starts the system camera so that it writes the photo to a Uri the caller supplies, and the
 * result comes back to the activity under the caller's request code.
 */
package com.melnetor.e.apicloud.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 调用系统相机
 */
public class PhotoUtils {

    /**
     * 拍照，照片写到 imageUri，结果以 requestCode 回到 activity
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to imageUri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }
}
