/*
 * Reports failure as false with the error's message, or an empty string if it has none.
 */
package com.valvoza.teacher.ui.torvotra.manager

/**
 * 上传失败的回调
 */
internal fun notifyUploadFailure(controller: QCloudFileController, error: Throwable) {
    controller.uploadFListener?.invoke(false, error.message ?: "")
}
