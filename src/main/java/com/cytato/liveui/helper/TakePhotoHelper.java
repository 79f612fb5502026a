/*
 * Launches a single-image picker that can also take a photo, and receives its result through one
 * shared instance created on demand. getHelper builds that instance on first use under a class
 * lock. pickPhoto starts the picker with request code 35, and the hosting activity must forward
 * its result to onActivityResult.
 */
package com.cytato.liveui.helper;

import android.app.Activity;
import android.content.Intent;

import com.cytato.liveui.R;
import com.zhihu.matisse.MimeType;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class TakePhotoHelper {
    public static final int REQUEST_CODE_CHOOSE = 35;
    public static final String TAG = "TakePhotoHelper";
    public static TakePhotoHelper sHelper;
    public UploadImageListener listener;

    public static TakePhotoHelper getHelper() {
        if (sHelper == null) {
            synchronized (TakePhotoHelper.class) {
                if (sHelper == null) {
                    sHelper = new TakePhotoHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * Clearing sHelper makes the next getHelper call build a new instance; anyone still holding
     * this one keeps using it.
     */
    public void destory() {
        if (sHelper != null) {
            sHelper = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for REQUEST_CODE_CHOOSE is read; cancelled picks and other
        // request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Matisse.obtainPathResult(intent);
        }
    }

    public void pickPhoto(Activity activity) {
        // Capture stores photos through the FileProvider whose authority is the package name plus
        // ".fileprovider", which must match the provider declared in the manifest.
        Matisse.from(activity).choose(MimeType.ofImage()).showSingleMediaType(true).countable(true).captureStrategy(new CaptureStrategy(true,
            activity.getPackageName() + ".fileprovider")).capture(true).maxSelectable(1).restrictOrientation(1).thumbnailScale(0.8f)
            .theme(R.style.Matisse_Zhihu).imageEngine(new GlideImageEngine()).forResult(REQUEST_CODE_CHOOSE);
    }

    public void setListener(
        UploadImageListener listener) {
        this.listener = listener;
    }

    public interface UploadImageListener {
        /**
         * 上传成功
         */
        void uploadSuccess();

        /**
         * 上传失败
         */
        void uploadFail();
    }
}
