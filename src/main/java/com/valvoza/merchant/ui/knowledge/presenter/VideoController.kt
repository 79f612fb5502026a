/*
 * Wraps calls to the knowledge-goods video API and the image upload API for a UI layer, turning
 * each suspend call into a Pair of result and Throwable so callers branch on which side is null
 * instead of catching. createVideo, editVideo and getAudio also show a toast built from the
 * failure before returning it, while the two upload methods return the error silently. getAudio
 * flattens the fetched response into a fresh KnowGoodsInfo, keeping only linked items whose ids
 * carry known prefixes. Two synchronous helpers hit-test a touch against an EditText and map a
 * pay-mode label onto numeric fields of a KnowGoodsInfo. No state is kept between calls.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.know_goods.CoursewareUploadResponse
import com.valvoza.merchant.sdk.core.service.know_goods.KnowGoodsCourseItem
import com.valvoza.merchant.sdk.core.service.know_goods.KnowGoodsInfo
import com.valvoza.merchant.sdk.core.service.know_goods.VideoApi
import com.valvoza.merchant.sdk.core.service.livemanage.detail.LiveDetailApi
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

class VideoController: BasePresenter() {

    /**
     * Returns (API result, null) on success or (null, error) on any Throwable, including
     * cancellation of the coroutine; the Any? result type leaves it to the caller to know what the
     * API returned.
     */
    suspend fun createVideo(
        info: KnowGoodsInfo,
    ): Pair<Any?, Throwable?> {
        return try {
             Pair(VideoApi.createAudio2(info), null)
        } catch (e: Throwable) {
            // Prefers the ValvozaException message, taken from the Failure's wrapped error or from e
            // itself, then the Failure content, then e.message, and finally an empty string, so
            // the toast always gets a non-null text.
            val error =
                ((e as? BaseViewModel.Failure)?.error as? ValvozaException ?: e as? ValvozaException)
                    ?.errorMsg
                    ?: (e as? BaseViewModel.Failure)?.content
                    ?: e.message
                    ?: ""
            showToast(error)
            Pair(null, e)
        }
    }

    /**
     * Same contract and error-text chain as createVideo, but sends the info to the edit endpoint
     * instead of the create endpoint.
     */
    suspend fun editVideo(
        info: KnowGoodsInfo,
    ): Pair<Any?, Throwable?> {

        return try {
            Pair(VideoApi.editAudioInfo2(info), null)
        } catch (e: Throwable) {
            val error =
                ((e as? BaseViewModel.Failure)?.error as? ValvozaException ?: e as? ValvozaException)
                    ?.errorMsg
                    ?: (e as? BaseViewModel.Failure)?.content
                    ?: e.message
                    ?: ""
            showToast(error)
            Pair(null, e)
        }
    }

    suspend fun getAudio(
        videoId: String
    ): Pair<KnowGoodsInfo?, Throwable?> {
        return try {
            val response = VideoApi.getVideoInfo(videoId)
            // This blank object is still returned as a success when response or response.info is
            // null, so a non-null first value does not guarantee any field is filled.
            val goodsInfo = KnowGoodsInfo()

            response?.info?.let {
                goodsInfo.title = it.title
                goodsInfo.cover = it.cover
                goodsInfo.summary = it.summary
                goodsInfo.subtitle = it.subtitle
                goodsInfo.status = it.status
                goodsInfo.kind = it.kind
                goodsInfo.sortOrder = it.sortOrder
                goodsInfo.startTime = it.startTime
                goodsInfo.endTime = it.endTime
                goodsInfo.payMode = it.payMode
                goodsInfo.isFree = it.isFree
                goodsInfo.categoryId = it.categoryId
                goodsInfo.count = it.count
                goodsInfo.updateTime = it.updateTime
                goodsInfo.language = it.language
                goodsInfo.courseCount = it.courseCount
                goodsInfo.parentId = it.parentId
                goodsInfo.minPrice = it.minPrice
                goodsInfo.accessFlag = it.accessFlag
                // groupId and flag are read from the response root and its charge detail rather
                // than from info, and groupId stays null if charge or detail is missing.
                goodsInfo.groupId = response.charge?.detail?.groupId
                goodsInfo.flag = response.flag
                goodsInfo.audioUrl = it.audioUrl
                goodsInfo.orderCount = it.orderCount
                goodsInfo.productId = it.productId
                goodsInfo.sourceType = it.sourceType
                goodsInfo.sourceId = it.sourceId
                goodsInfo.extra = it.extra
                goodsInfo.sortOrder = it.sortOrder
            }

            // Only items whose id starts with "p_" or "term_" are kept; null ids and any other
            // prefix are dropped, so ids p_1, x_2 and term_3 yield two entries in the order
            // received.
            response?.items?.forEach {
                it.id?.let {iz ->

                    if (iz.startsWith("p_")) {
                        val item = KnowGoodsCourseItem()
                        item.id = iz
                        // A type of 1 picks the first label; any other value, including null,
                        // picks the second.
                        item.typeName = if (it.type == 1) "会员" else "专栏"
                        it.name?.let {
                            item.name = it
                        }
                        item.description = it.description ?: ""
                        goodsInfo.items.add(item)

                        // Only the "p_" branch records ids in memberIds, while the "term_" branch
                        // below adds to termNames only when the name is non-null.
                        goodsInfo.memberIds.put(iz)
                    }

                    if (iz.startsWith("term_")) {
                        val item = KnowGoodsCourseItem()
                        item.id = iz
                        item.typeName = "训练营"
                        it.name?.let {
                            item.name = it
                            goodsInfo.termNames.put(iz, it)
                        }
                        item.description = it.description ?: ""
                        goodsInfo.items.add(item)

                    }
                }

            }
            Pair(goodsInfo, null)

        } catch (e: Throwable) {
            // Same fallback chain as createVideo; the string template adds nothing because the
            // chain already ends in a non-null String.
            val error =
                ((e as? BaseViewModel.Failure)?.error as? ValvozaException
                    ?: e as? ValvozaException)
                    ?.errorMsg
                    ?: (e as? BaseViewModel.Failure)?.content ?: e.message ?: ""
            showToast("$error")
            Pair(null, e)
        }
    }

    // 返回当前的事件是否不属于当前的EditText
    fun isTouchOutsideEditText(currentView: View?, ev: MotionEvent): Boolean {

        // 判断触摸点是否在EditText内部
        if (currentView is EditText ) {
            // The view's window position gives its left and top edges, and adding width and height
            // gives right and bottom, for example a view at x=100 with width 200 spans 100 to 300.
            val location = intArrayOf(0, 0)
            currentView.getLocationInWindow(location)
            val x: Int = location[0]
            val y: Int = location[1]
            val bottom = y + currentView.height
            val right = x + currentView.width
            // Comparisons are strict, so a touch exactly on an edge, such as x=100 or x=300 in
            // that example, counts as outside and returns true.
            if (ev.x > x && ev.x < right && ev.y > y && ev.y < bottom) {
                // 点击的是EditText内部
                return false
            }
            return true
        }
        // A null view or any view that is not an EditText is treated as not outside, so no
        // outside-touch handling is triggered.
        return false
    }


    /**
     * Each of the four recognised labels sets all three fields, and any other string leaves the
     * object unchanged; the third label, for instance, gives payMode 2, isFree 0 and accessFlag 1.
     */
    fun applyPayMode(descStr: String, mode: KnowGoodsInfo) {
        if (descStr == "免费") {
            mode.payMode = 1
            mode.isFree = 0
            mode.accessFlag = 1
        } else if (descStr == "加密") {
            mode.payMode = 1
            mode.isFree = 1
            mode.accessFlag = 1
        } else if (descStr == "付费") {
            mode.payMode = 2
            mode.isFree = 0
            mode.accessFlag = 1
        } else if (descStr == "指定学员") {
            mode.payMode = 1
            mode.isFree = 0
            mode.accessFlag = 0
        }
    }

    /**
     * Forwards every argument unchanged in the same order; unlike the methods above, a failure
     * shows no toast and is only returned.
     */
    suspend fun uploadCourseware(
        type: Int,
        partCount: Int,
        fileName: String,
        filePath: String,
        fileMd5: String?,
        duration: Double?,
        fileSize: Long?,
        createTime: Long?,
        rate: Double?

    ): Pair<CoursewareUploadResponse.Data?, Throwable?> {
        return try {
            Pair(
                VideoApi.uploadCourseware2(
                    type,
                    partCount,
                    fileName,
                    filePath,
                    fileMd5,
                    duration,
                    fileSize,
                    createTime,
                    rate
                ), null
            )
        } catch (e: Throwable) {
            Pair(null, e)
        }
    }

    suspend fun uploadPic(
        source: String,
        fileName: String,
        fileType: String,
        extra: String
    ): Pair<String?, Throwable?> {
        return try {
            // The upload carries the merchant's token.
            val token = BUserIdProvider.getAppToken()
            // The null argument fills one of the API's parameters, and the remaining values come
            // straight from the caller.
            val uploadPic =
                LiveDetailApi.uploadImage(source, token, null, fileName, fileType, extra)

            // Only the url of the upload result is passed back to the caller.
            Pair(uploadPic.url, null)

        } catch (e: Throwable) {
            Pair(null, e)
        }
    }
}
