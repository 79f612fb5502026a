package com.valvoza.app.ui

import androidx.lifecycle.Observer
import app.log.logError
import app.ext2.toastText
import app.marketing.item.MarketingState
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

/**
 * Observes the live room info result. On success, applies it to the
 * activity; on failure, logs the error and shows a toast.
 *
 * @param activity The GalmeNixRoomLandscapeActivity instance used to trigger
 * follow-up UI actions.
 */
class LiveInfoObserver(private val activity: GalmeNixRoomLandscapeActivity) : Observer<Result<MarketingState>> {
    override fun onChanged(result: Result<MarketingState>) {
        val marketingState = result.getOrNull()
        if (result.isSuccess) {
            // isSuccess means getOrNull returned the stored value, so this cast holds.
            marketingState as MarketingState
            activity.roomId = marketingState.config.roomId
            activity.bindRoomInfo(marketingState)
            activity.pushUrl = marketingState.config.pushUrl
            activity.initPusher(marketingState)
            activity.mLiveRoomAnimation.start()
        }
        result.exceptionOrNull()?.let { throwable ->
            val failure = throwable as? BaseViewModel.Failure
            // The ValvozaException may arrive wrapped in a Failure or thrown directly, so both are
            // checked.
            val valvozaException = (failure?.error as? ValvozaException) ?: (throwable as? ValvozaException)
            // Prefers the server errorMsg, then the Failure message, then the throwable's own;
            // logs an empty string if all are null.
            val message = valvozaException?.errorMsg
                ?: failure?.errorMessage
                ?: throwable.message
            logError(message.orEmpty())
            "直播间信息获取错误".toastText()
        }
    }
}
