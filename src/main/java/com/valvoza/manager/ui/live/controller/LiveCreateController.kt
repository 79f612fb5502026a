/*
 * Wraps the live-detail API calls for creating, editing and loading a live stream, and formats
 * validity periods for display. Create, edit and load each return a pair of result and error: on
 * failure they work out a readable message, show it as a toast, and pass the original throwable
 * back. Image upload works differently: it runs through launchRequest and reports through the two
 * LiveData fields instead of a return value. The touch helper lets a screen decide whether a tap
 * fell outside the focused input box.
 */
package com.valvoza.manager.ui.live.controller

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.livemanage.detail.AliveParams
import com.valvoza.merchant.sdk.core.service.livemanage.detail.CreateAliveResponse
import com.valvoza.merchant.sdk.core.service.livemanage.detail.EditAliveResponse
import com.valvoza.merchant.sdk.core.service.livemanage.detail.LiveDetailApi
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

/**
 * @desscription：直播创建 or 编辑
 */
class LiveCreateController : BasePresenter() {

    /**
     * Handed to launchRequest by uploadPic; it is the only method here that uses this field and
     * the next one.
     */
    val contentLiveData: MutableLiveData<BaseViewModel.Success<String?>> = MutableLiveData()
    /**
     * Paired with contentLiveData in uploadPic's launchRequest call.
     */
    val failureLiveData: MutableLiveData<BaseViewModel.Failure> = MutableLiveData()

    /**
     * 创建直播
     */
    suspend fun createAlive(params: AliveParams): Pair<CreateAliveResponse?, Throwable?> {
        return try {
            Pair(LiveDetailApi.createAlive2(params), null)
        } catch (e: Throwable) {
            // The error may come wrapped in BaseViewModel.Failure, so unwrap it before the direct
            // ValvozaException check.
            val valvozaException = (e as? BaseViewModel.Failure)?.error as? ValvozaException
                ?: (e as? ValvozaException)
            // The message is taken from the first source that has one: the ValvozaException's
            // errorMessage, then the Failure's content, then the throwable's own message, then an
            // empty string.
            val errorMsg = valvozaException?.errorMessage()
                ?: ((e as? BaseViewModel.Failure)?.content ?: e.message ?: "")
            // The toast is shown here, so callers must not show the same error again; they still
            // get the throwable to branch on.
            showToast(errorMsg)
            Pair(null, e)
        }
    }

    /**
     * 编辑直播
     */
    suspend fun editAlive(params: AliveParams, aliveId: String): Pair<EditAliveResponse?, Throwable?> {
        return try {
            Pair(LiveDetailApi.editAlive2(params, aliveId), null)
        } catch (e: Throwable) {
            val valvozaException = (e as? BaseViewModel.Failure)?.error as? ValvozaException
                ?: (e as? ValvozaException)
            val errorMsg = valvozaException?.errorMessage()
                ?: ((e as? BaseViewModel.Failure)?.content ?: e.message ?: "")
            showToast(errorMsg)
            Pair(null, e)
        }
    }

    /**
     * 拉取直播详情
     */
    suspend fun getAliveInfo(aliveId: String): Pair<AliveParams?, Throwable?> {
        return try {
            val aliveInfoResponse = LiveDetailApi.getAliveInfo2(aliveId)
            // If the response is null, the let block below is skipped and the caller gets a
            // default AliveParams with a null error rather than a failure.
            val params = AliveParams()
            aliveInfoResponse?.let {
                params.setTitle(it.aliveInfo().title())
                params.setCoverUrl(it.aliveInfo().coverUrl())
                params.setDescription(it.aliveInfo().description())
                params.setAliveType(it.aliveInfo().aliveType())
                params.setStartTime(it.aliveInfo().startTime())
                params.setDuration(it.aliveInfo().duration())
                params.setPaymentType(it.aliveInfo().paymentType())
                params.setPrice(it.aliveInfo().price())
                params.setPassword(it.aliveInfo().password())
                // Every other field is copied from aliveInfo(), but the resource id comes from the
                // response's resource() section.
                params.setResourceId(it.resource().resourceId())
                params.setValidity(it.aliveInfo().validity())
                params.setCommentMode(it.aliveInfo().commentMode())
                params.setVisibility(it.aliveInfo().visibility())
                params.setWatermark(it.aliveInfo().watermark())
                params.setPlaybackMode(it.aliveInfo().playbackMode())
                params.setRecordMode(it.aliveInfo().recordMode())
                params.setRewardMode(it.aliveInfo().rewardMode())
                params.setWarmUpUrl(it.aliveInfo().warmUpUrl())
                params.setScreenDirection(it.aliveInfo().screenDirection())
                params.setShareMode(it.aliveInfo().shareMode())
            }
            Pair(params, null)
        } catch (e: Throwable) {
            val valvozaException = (e as? BaseViewModel.Failure)?.error as? ValvozaException
                ?: (e as? ValvozaException)
            val errorMsg = valvozaException?.errorMessage()
                ?: ((e as? BaseViewModel.Failure)?.content ?: e.message ?: "")
            showToast(errorMsg)
            Pair(null, e)
        }
    }

    /**
     * 格式化有效期
     */
    fun formatValidity(second: Int): String {
        // Worked values: -1 gives 永久; 90 gives 1分钟, since integer division drops seconds; 5400
        // gives 1.5小时; 7200 gives 2.0, and the replace turns that into 2小时; 129600 gives 1天,
        // because days are truncated too; anything above 172800 gives 永久.
        return if (second == -1)
            "永久"
        else if (second < 3600)
            "${second / 60}分钟"
        else if (second < 24 * 60 * 60)
            ("${second * 1f / 3600}小时").replace(".0", "")
        else if (second <= 2 * 24 * 60 * 60)
            "${second / (24 * 60 * 60)}天"
        else
            "永久"
    }

    /**
     * 判断触摸点是否在输入框之外
     */
    fun isTouchOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        // Returns false for null or for any view that is not an EditText, so only input boxes can
        // report an outside touch.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            // The box is measured in window coordinates and compared directly with the event's x
            // and y.
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }

    /**
     * 上传图片
     */
    fun uploadPic(filePath: String, material_size: String, width: String, height: String) {
        // The third argument to launchRequest is false, and the block's value, the uploaded image
        // URL or null, is what launchRequest receives.
        launchRequest(contentLiveData, failureLiveData, false) {
            LiveDetailApi.uploadImage(
                filePath,
                BUserIdProvider.userInfo().appId(),
                BUserIdProvider.userInfo().userId(),
                material_size, width, height
            )?.imageUrl()
        }
    }

    /**
     * Only exact second counts are matched, so 5400 gives 1.5小时 but 4000 or -1 fall to 永久.
     * formatValidity, by contrast, handles arbitrary values.
     */
    fun getValidityLabel(second: Int): String {
        return when (second) {
            60 * 60 -> "1小时"
            3600 + 30 * 60 -> "1.5小时"
            2 * 60 * 60 -> "2小时"
            2 * 60 * 60 + 30 * 60 -> "2.5小时"
            3 * 60 * 60 -> "3小时"
            24 * 60 * 60 -> "1天"
            2 * 24 * 60 * 60 -> "2天"
            else -> "永久"
        }
    }
}
