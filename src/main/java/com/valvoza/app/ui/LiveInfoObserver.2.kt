/*
 * Observer for the live room's marketing state results. On success it stores the live id and
 * status on the activity, applies the room info and status, and refreshes the live timer. On
 * failure it logs an error message and shows a fixed toast.
 */
package com.valvoza.app.ui

import androidx.lifecycle.Observer
import app.ext2.toastText
import app.log.logError
import app.marketing.item.MarketingState
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

class LiveInfoObserver<T>(
    private val activity: GalmeNixRoomPortraitActivity,
) : Observer<Result<MarketingState>> {
    override fun onChanged(result: Result<MarketingState>) {
        result.getOrNull()?.let { state ->
            activity.liveId = state.config.liveId
            activity.setupLiveInfo(state)
            activity.liveStatus = state.config.liveStatus
            activity.applyLiveStatus(state)
            activity.liveTimer.refresh()
        }
        result.exceptionOrNull()?.let { e ->
            val failure = e as? BaseViewModel.Failure
            // A ValvozaException's message wins over the failure's own text and the raw message.
            val valvozaException = failure?.error as? ValvozaException ?: e as? ValvozaException
            // The empty string at the end means logError always gets a non-null message, even when
            // no source has text.
            val errorMessage = valvozaException?.displayMessage ?: failure?.errorMsg ?: e.message ?: ""
            logError(errorMessage)
            "直播间信息获取错误".toastText()
        }
    }
}
