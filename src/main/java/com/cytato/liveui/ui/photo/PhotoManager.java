/*
 * Gives the app one shared entry point for picking an image from the gallery or taking one with
 * the camera, both launched with request codes for startActivityForResult. Each PhotoManager call
 * forwards to the current PhotoSelector, which is a Matisse-based picker by default and can be
 * replaced. A gallery pick is read from the Intent handed to onActivityResult. A camera shot is
 * read from the path the selector stored when takePhoto launched the camera, so takePhoto must run
 * before getTakePhotoResult on the same selector.
 */
package com.cytato.liveui.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.MimeType;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @描述: 图片管理类，主要提供选择照片和拍照功能
 */

public class PhotoManager {

    /**
     * Volatile so that, with the double-checked locking in getInstance, no thread sees a partly
     * constructed instance.
     */
    public volatile static PhotoManager instance = null;

    public PhotoSelector photoSelector = new MatissePhotoSelector();

    /**
     * 获取单例
     */
    public static PhotoManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取选择照片的结果
     */
    public List<String> getSelectPhotoResult(Intent data) {
        return photoSelector.getSelectPhotoResult(data);
    }

    /**
     * 获取拍照的结果
     */
    public String getTakePhotoResult() {
        return photoSelector.getTakePhotoResult();
    }

    /**
     * 选择照片
     * @param activity 当前所在有Activity实例，外面最好使用弱类型
     */
    public void selectPhoto(Activity activity, int requestCode) {
        photoSelector.selectPhoto(activity, requestCode);
    }

    /**
     * 设置图片选择器，若不设置则默认支持Matisse，如果要使用其他照片选择器，则需先自定义选择器类
     * 自定义可参考MatissePhotoSelector
     */
    public void setPhotoSelector(PhotoSelector photoSelector) {
        // The camera path is stored in the selector, so swapping selectors between takePhoto and
        // getTakePhotoResult loses the pending result.
        this.photoSelector = photoSelector;
    }

    /**
     * 拍照
     */
    public void takePhoto(Activity activity, int requestCode) {
        photoSelector.takePhoto(activity, requestCode);
    }

    /**
     * 照片选择接口
     */
    public interface PhotoSelector {

        /**
         * 获取选择照片的结果
         */
        List<String> getSelectPhotoResult(Intent data);

        /**
         * 获取拍照的结果
         */
        String getTakePhotoResult();

        /**
         * 选择照片
         * @param activity 当前所在有Activity实例，外面最好使用弱类型
         */
        void selectPhoto(Activity activity, int requestCode);

        /**
         * 拍照
         */
        void takePhoto(Activity activity, int requestCode);
    }

    /**
     * 基于Matisse,Glide的照片选择和拍照
     */
    public static class MatissePhotoSelector implements PhotoSelector {

        /**
         * Absolute file path of the last camera target, despite its name; it stays null until
         * takePhoto gets as far as building a path.
         */
        public String takePhotoUri;

        @Override
        public List<String> getSelectPhotoResult(Intent data) {
            // Returns the file paths of the picked items from the Intent that Matisse sets as its
            // result.
            return Matisse.obtainPathResult(data);
        }

        @Override
        public String getTakePhotoResult() {
            return takePhotoUri;
        }

        @Override
        public void selectPhoto(Activity activity,int requestCode) {
            Matisse.from(activity)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".fileprovider"))
                    .capture(true)
                    .maxSelectable(1)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .forResult(requestCode);
        }

        @Override
        public void takePhoto(Activity activity,int requestCode) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app handles the capture intent, nothing launches and takePhotoUri keeps its
            // earlier value.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                File photoFile = createImageStorageFile(activity);
                if (photoFile == null) {
                    return;
                }

                // Stored before launching because the result is later read back from this field,
                // not from the result Intent.
                takePhotoUri = photoFile.getAbsolutePath();

                Uri photoUri;

                // 适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(
                            activity, activity.getPackageName() + ".fileprovider",
                            photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, requestCode);
            }
        }

        /**
         * 创建图片保存路径
         */
        private File createImageStorageFile(Context context) {
            File storageDir;
            // 判断是否有外部存储空间，获取公有Picture目录
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
            } else {
                storageDir = new File(context.getExternalCacheDir(), "Pictures");
            }

            // Creates the directory if needed; if it is missing and cannot be made, the null
            // return makes takePhoto stop without launching the camera.
            if (!storageDir.exists() && !storageDir.mkdirs()) {
                return null;
            }

            String timeStamp =
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date());
            // Names have one-second resolution, so two calls within the same second return the
            // same path; only the path is built here, and the file itself is not created.
            String imageFileName = timeStamp;
            return new File(storageDir, imageFileName + ".jpg");
        }
    }
}
