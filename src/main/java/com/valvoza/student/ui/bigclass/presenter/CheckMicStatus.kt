package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi

internal suspend fun checkMicStatus(callback: (Boolean) -> Unit) {
    // Failures are swallowed; the callback is only invoked on success
    runCatching {
        val response = BigclassApi.getMicStatus(
            LivePresenter.session.appId,
            LivePresenter.session.resourceId,
            LivePresenter.session.liveRoomId
        )
        // A null response or absent operation_flag reports false; exceptions thrown inside the
        // callback are also swallowed.
        callback(response?.get("operation_flag")?.asBoolean ?: false)
    }
}
