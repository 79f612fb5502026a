/*
 * Submits content to the remote sensitive-word check for the session's app and reports success or
 * failure through callbacks.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

/**
 * 敏感词检测
 * @param content 待检测内容
 * @param onDone 检测请求成功回调
 * @param onError 检测请求失败回调
 * */
internal suspend fun checkSensitive(
    content: String,
    onDone: () -> Unit,
    onError: (Throwable) -> Unit
) {
    flow {
        // An exception here goes to catch, so onDone runs only if the call returns.
        BigclassApi.checkSensitive(LivePresenter.session.appId, content)
        emit(true)
    }.catch { error ->
        onError(error)
    }.collect {
        onDone()
    }
}
