/*
 * Once width and height strings arrive, uploads the file through the activity's presenter and
 * applies the outcome to goodsData and the cover views. The presenter's pair is read as an
 * uploaded URL in first and a failure in second, and each is checked on its own. A temp-file
 * upload fills the video and patch image URLs and deletes the file at tempPath on either outcome.
 * A regular upload records uploadPicStatus 1 on success or 2 on failure, then hides loading.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dp2px
import app.ext2.gone
import app.ext2.setLayoutHeight
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.ui.knowledge.ResourceIds
import kotlinx.coroutines.launch
import java.io.File

class CompressSizeCallback(
    private val activity: CreateVideoActivity,
    private val file: File,
    private val isTempFile: Boolean,
    private val tempPath: String
) : (String, String) -> Unit {
    override fun invoke(width: String, height: String) {
        onSizeResolved(width, height)
    }

    fun onSizeResolved(width: String, height: String) {
        // lifecycleScope ties the upload to the activity, so destroying the activity cancels it
        // before any result is applied.
        activity.lifecycleScope.launch {
            val result = activity.mPresenter.uploadPic(
                file.path, activity.coverController.formatFileSize(file),
                width, height
            )
            result.first?.let {
                if (isTempFile) {
                    activity.goodsData.videoImageUrl = it
                    activity.goodsData.patchImgUrl = it
                    activity.goodsData.patchImgUrlCompressed = it
                    File(tempPath).delete()
                } else {
                    activity.goodsData.uploadPicStatus = 1
                    activity.showCover(it)
                    activity.goodsData.imgUrl = it
                    activity.goodsData.imgUrlCompressed = it
                    activity.updatePicUploadState(1)
                    hideLoading(activity)
                }
            }
            result.second?.let {
                if (isTempFile) {
                    File(tempPath).delete()
                } else {
                    activity.goodsData.uploadPicStatus = 2
                    activity.updatePicUploadState(2)
                    hideLoading(activity)
                    // On failure the cover view is set to 120 dp high and shows the failed-upload
                    // image, and iv_tmp_add_img is hidden.
                    activity.findViewById<QMUIRadiusImageView2>(ResourceIds.id.iv_upload_cover).setLayoutHeight(activity.dp2px(120f))
                    activity.findViewById<QMUIRadiusImageView2>(ResourceIds.id.iv_upload_cover).setImageResource(ResourceIds.mipmap.ic_cover_upload_failed)
                    activity.findViewById<ImageView>(ResourceIds.id.iv_tmp_add_img).gone()
                }
            }
        }
    }
}
