/*
 * Parcelable record of one playable video with its parent, top parent, subtitle and lock details.
 * Identity rests on resourceId, parentId and topParentId alone: equals and hashCode ignore every
 * other field. So two records with the same three ids but different titles or URLs count as equal
 * in sets and as map keys.
 */
package com.valvoza.student.ui.video.api.model

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import com.valvoza.app.sdk.core.service.consumer.goods.model.VideoSubtitleResponse
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class SimplifyVideoData(
    val cUserId: String?,
    val resourceId: String,
    val title: String,
    val imgUrl: String,
    val videoUrl: String,
    val video1080pUrl: String?,
    val appId: String,
    val contentAppId: String,
    val parentId: String,
    val parentTitle: String? = null,
    val parentImg: String? = null,
    val topParentId: String,
    val topParenType: Int,
    val materialId: String,
    val subtitles: List<Uri>?,
    val subtitlesData: List<VideoSubtitleResponse.Subtitle>?,
    val isFinished: Boolean? = false,
    val lock: Boolean = false,
    val unLockCondition: String? = "",
    val lockMode: Int = 0,
    val lockDate: String? = ""
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        return if (other is SimplifyVideoData) {
            if (resourceId == other.resourceId && parentId == other.parentId && topParentId == other.topParentId) {
                true
            } else {
                // This branch runs only when an id differs, and super here is Any, whose reference
                // check cannot then be true, so the result is false.
                super.equals(other)
            }
        } else {
            false
        }
    }

    /**
     * Hashes the same three ids that equals compares, so equal records give equal hash codes.
     */
    override fun hashCode(): Int {
        var result = resourceId.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + topParentId.hashCode()
        return result
    }
}
