/*
 * Passes a Luban-compressed image to the callback only when its file name contains .jpg, .jpeg or
 * .png. Any other name shows a toast and is dropped. Start and error events are ignored.
 */
package com.valvoza.merchant.ui.user.center.utils

import java.io.File
import top.zibin.luban.OnCompressListener

class ImageCompressListener(private val compressCallback: (file: File) -> Unit) : OnCompressListener {
    override fun onStart() {

    }

    override fun onSuccess(file: File?) {
        file?.let {
            when {
                it.name.contains(".jpg") -> {

                }
                it.name.contains(".jpeg") -> {

                }
                it.name.contains(".png") -> {

                }

                else -> {
                    com.hjq.toast.ToastUtils.show("仅支持JPG、PNG格式图片")
                    // This return leaves onSuccess itself, because let is inline, so the callback
                    // below is skipped for unsupported names.
                    return
                }
            }
            compressCallback.invoke(it)
        }

    }

    override fun onError(e: Throwable?) {

    }

}
