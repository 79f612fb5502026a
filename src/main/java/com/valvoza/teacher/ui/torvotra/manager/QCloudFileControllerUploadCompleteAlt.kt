/*
 * Reports success exactly as notifyUploadComplete does: true with an empty message.
 */
package com.valvoza.teacher.ui.torvotra.manager

internal fun notifyUploadCompleteAlt(controller: QCloudFileController) {
    controller.uploadFListener?.invoke(true, "")
}
