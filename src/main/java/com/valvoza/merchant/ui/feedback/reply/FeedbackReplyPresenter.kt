/*
 * Sends a reply to one feedback entry through FeedbackApi and returns the result as LiveData.
 */
package com.valvoza.merchant.ui.feedback.reply

import androidx.lifecycle.LiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.feedback.FeedbackApi
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import kotlin.Result

class FeedbackReplyPresenter : BasePresenter() {

    /**
     * Created on the first read of api, so the client is built only once a reply is sent, then
     * reused.
     */
    private val apiLazy = lazy {
        FeedbackApi()
    }

    fun reply(
        userId: String,
        feedbackId: String,
        sender: String,
        content: String
    ): LiveData<Result<BaseResponse<Any>>> = launchWithResult {
        api.replyFeedback(userId, feedbackId, sender, content)
    }

    private val api get() = apiLazy.value
}
