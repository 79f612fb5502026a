/*
 * Hands a user-list failure to an optional page callback on the main dispatcher, without emitting
 * anything to the collector.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.student.ui.bigclass.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 获取用户列表错误处理
 *
 * @param error 错误信息
 * @param onUserListPageResult 页面结果回调
 */
suspend fun FlowCollector<Result<ArrayList<UserInfo>>>.getUserListErrorHandler(
    error: Throwable,
    onUserListPageResult: ((Throwable) -> Unit)?
) {
    // The callback runs on Main so it may touch views; a null callback is skipped.
    withContext(Dispatchers.Main) {
        onUserListPageResult?.invoke(error)
    }
}
