/*
 * Launches the camera or the system image picker on behalf of a web page's file chooser.
 * goToTakePhoto records the target file in the static photoPath before it starts the camera, so
 * the page's onActivityResult for code 272 can read the path and pass it to whichever static
 * callback is set. The picker returns under code 273 instead. The callbacks and the path are
 * static and shared by every instance, so a second pick overwrites the state of the first one
 * still pending.
 */
package com.melnetor.e.apicloud.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

/**
 * 网页选择图片：拍一张照片交回网页的文件选择回调。
 * 拍照结果以请求码 272 回到发起页面，由页面把 photoPath 交给 mFilePathCallback（5.0 以上）或 mFilePathCallback4。
 */
public class PickPhotoUtil {
    public static final int REQUEST_TAKE_PHOTO = 272;
    public static final int REQUEST_PICK_FILE = 273;

    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    public static String photoPath;

    private final Activity activity;

    public PickPhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /** 打开相机，照片存到相册目录下以时间命名的文件 */
    public void goToTakePhoto() {
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // Naming by the current millisecond time keeps successive photos from overwriting each
        // other.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** 打开系统文件选择 */
    public void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_FILE);
    }
}
