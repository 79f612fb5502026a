/*
 * Listener for transfer results; WebCoreDownUploadKit calls it on the main thread, passing a null
 * file for uploads.
 */
package com.valvoza.shop.webcore.jssdk.download;

import androidx.annotation.Nullable;

import java.io.File;

public interface ReqProgressCallBack {
    /**
     * 响应进度更新
     */
    void onProgress(long total, long progress, String percent);
    void  onSuccess(@Nullable File file, String result);
    void  onFailure(String fail);
}
