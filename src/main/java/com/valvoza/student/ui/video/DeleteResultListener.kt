/*
 * Reacts to a delete result: success schedules a DownloadRefreshAction after 1000 ms through
 * runDelayed, while failure shows a short toast on the activity.
 */
package com.valvoza.student.ui.video

import android.widget.Toast
import com.valvoza.base.tools.ext.runDelayed

internal class DeleteResultListener(
    private val activity: VideoPlayActivity
) : (Boolean, String, String, String) -> Unit {
    override fun invoke(
        success: Boolean,
        firstExtra: String,
        secondExtra: String,
        thirdExtra: String
    ) {
        onDeleteResult(success, firstExtra, secondExtra, thirdExtra)
    }

    private fun onDeleteResult(success: Boolean, firstExtra: String, secondExtra: String, thirdExtra: String) {
        if (success) {
            // The delayed refresh goes through DownloadRefreshAction, which does nothing while
            // downloadController is null.
            runDelayed(activity, 1000L, DownloadRefreshAction(activity))
        } else {
            Toast.makeText(activity, "删除失败，请到下载中心进行删除", Toast.LENGTH_SHORT).show()
        }
    }
}
