/*
 * Tells the controller's upload listener of success: true with an empty message.
 */
package com.valvoza.teacher.ui.torvotra.manager

/**
 * 上传完成的回调
 */
internal fun notifyUploadComplete(controller: QCloudFileController) {
    controller.uploadFListener?.invoke(true, "")
}
