package com.valvoza.merchant.core.ui.share

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

/** Sharing a course: the share sheet (WeChat chat, Moments, image, copy link) for its link. */
object CourseShareUtils {
    /** What a course share shows: its poster image, copy and QR link, the sharer, the course and its price (yuan). */
    data class CourseShareModel(
        val shareImage: String,
        val shareTitle: String,
        val shareCopy: String,
        val shareQrcode: String,
        val avatar: String,
        val nickname: String,
        val name: String,
        val image: String,
        val shopName: String,
        val price: Float,
        val linePrice: Float
    )

    /** Where a share starts, for tracking. */
    data class TrackInfo(
        val pageId: String = "",
        val pageName: String = "",
        val pagePath: String = "",
        val courseType: String = "",
        val resourceId: String = ""
    )

    data class ShareMetaDataModel(
        val pageId: String = "",
        val pageName: String = "",
        val pagePath: String = "",
        val resourceType: String = "",
        val resourceId: String = ""
    )

    fun share(model: CourseShareModel, trackInfo: TrackInfo? = null) {
        val activity = ActivityUtils.getTopActivity() ?: return
        XPopup.Builder(activity).asCustom(
            BigclassShareDialog(activity, model.name, model.shareCopy, model.image, model.shareQrcode) {}
        ).show()
    }

    fun shareCourse(model: CourseShareModel) = share(model)
}
