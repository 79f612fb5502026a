package com.valvoza.student.ui.slive.details.password

import androidx.lifecycle.LiveData
import app.util.exception.throwIllegalState
import app.text.strings.nonBlankOrNull
import app.live.model.AbsResponse
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.slive.SLiveApi
import app.json.gson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

class SLivePasswordPresenter : BasePresenter() {

    private val api by lazy { SLiveApi() }

    fun checkPassword(
        appId: String,
        resourceId: String,
        contentAppId: String,
        password: String
    ): LiveData<Result<Boolean>> = liveResult {
        try {
            // A null response is treated as an error. The catch below rethrows it, because it is
            // not a ValvozaException.
            api.checkPassword(appId, resourceId, contentAppId, password)
                ?: throwIllegalState("无法进行密码验证，请稍后重试")
            true
        } catch (throwable: Throwable) {
            // The error may arrive wrapped in BaseViewModel.Failure or as a bare ValvozaException.
            val valvozaException =
                ((throwable as? BaseViewModel.Failure)?.error) as? ValvozaException ?: throwable as? ValvozaException
            // A missing or blank error body gives null, which leads to a rethrow.
            val errorResponse = valvozaException?.data.orEmpty().nonBlankOrNull()
                ?.let { gson(true).fromJson<AbsResponse>(it, object : TypeToken<AbsResponse>() {}.type) }
            // code 1 means the password was wrong
            if (errorResponse?.data?.absCode == 1) {
                false
            } else {
                throw throwable
            }
        }
    }

}
