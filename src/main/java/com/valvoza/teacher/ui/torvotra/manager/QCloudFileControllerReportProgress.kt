/*
 * Hands a bucket's progress and total to the controller's progressListener on the main dispatcher,
 * skipping it when none is set.
 */
package com.valvoza.teacher.ui.torvotra.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 报告上传进度
 */
internal fun QCloudFileController.reportProgress(bucket: String, progress: Long, total: Long) {
    GlobalScope.launch(Dispatchers.Main) {
        progressListener?.invoke(bucket, progress, total)

    }
}
