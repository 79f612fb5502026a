package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi

internal suspend fun checkCameraStatus(callback: (Boolean) -> Unit) {
    // Failures are swallowed; the callback is only invoked on success
    runCatching {
        val res = BigclassApi.getCameraStatus(
            LivePresenter.session.appId,
            LivePresenter.session.resourceId,
            LivePresenter.session.liveRoomId
        )
        // A null response or absent operation_flag reports false; exceptions thrown inside the
        // callback are also swallowed.
        callback(res?.get("operation_flag")?.asBoolean ?: false)
    }
}
