/*
 * Holds one app-wide instance through which the host app supplies an image uploader and a
 * permission-notice dialog to the SDK via setters. Both stay null until set, so callers of the
 * getters must handle null. The nested callback interfaces let those implementations report an
 * upload's URL or error message and the user's confirm or cancel choice.
 */
package com.valvoza.shop.webcore.jssdk;

import java.util.List;

public class ValvoZaWebExtensions {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ValvoZaWebExtensions sInstance = new ValvoZaWebExtensions();
    private ImageUploader mImageUploader;
    private PermissionNotice mPermissionNotice;

    public static ValvoZaWebExtensions getInstance() {
        return sInstance;
    }

    public ImageUploader getImageUploader() {
        return mImageUploader;
    }

    public PermissionNotice getPermissionNotice() {
        return mPermissionNotice;
    }

    public void setImageUploader(ImageUploader imageUploader) {
        mImageUploader = imageUploader;
    }

    public void setPermissionNotice(PermissionNotice permissionNotice) {
        mPermissionNotice = permissionNotice;
    }

    /**
     * 权限提示弹窗
     */
    public interface PermissionNotice {
        /**
         * Is given the permissions not yet granted and reports the user's choice through the
         * callback's onConfirm or onCancel.
         */
        void noticePermission(List<String> unauthorizedPermissions, PermissionNoticeCallback callback);
    }

    public interface PermissionNoticeCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * 图片上传接口
     */
    public interface ImageUploader {
        /**
         * Takes a local file path and a domain and reports the outcome through the callback
         * instead of returning it.
         */
        void upload(String filePath, String domain, ImageUploaderCallback callback);
    }

    public interface ImageUploaderCallback {
        void onSuccess(String url);

        void onFailure(String msg);
    }
}
