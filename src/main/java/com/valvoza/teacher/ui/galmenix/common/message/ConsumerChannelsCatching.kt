package com.valvoza.teacher.ui.galmenix.common.message

import app.log.logStack
import kotlin.coroutines.cancellation.CancellationException

/**
 * 流程执行
 */
internal suspend fun <T> consumerChannelsCatching(
    element: T,
    block: suspend (T) -> Unit,
    onFailure: ((Throwable) -> Unit)?,
) {
    // Cancellation is rethrown; other failures are logged, never rethrown.
    try {
        block(element)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        throwable.logStack()// 打印日志
        onFailure?.invoke(throwable) // 执行失败后的流程
    }
}
