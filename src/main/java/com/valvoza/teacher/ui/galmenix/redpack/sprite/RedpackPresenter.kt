/*
 * Holds the red-packet page address, shows messages the page sends back as toasts, and loads a red
 * packet's claim record for a callback. Requests run in one main-thread scope; cancelRequests
 * stops those still running without closing the scope, so later fetches still work.
 */
package com.valvoza.teacher.ui.galmenix.redpack.sprite

import app.ext2.toast
import app.redpack.data.RedpackSimpleData
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixRedpackApi
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevListResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 红包（PushContext 一代）：红包页的地址、红包页发回的消息与红包领取记录。
 */
class RedpackPresenter(val tag: String, val url: String) {

    private val api by lazy { GalmeNixRedpackApi() }
    /**
     * MainScope runs on the main thread with a supervisor job, so one failed request does not
     * cancel the others.
     */
    private val scope = MainScope()

    enum class RedpackOperateState {
        OPENABLE, // 可拆
        SUCCESS,
        BEFORE_REV_EMPTY, // 在拆前抢完了，手慢了
        BEFORE_REV_OVER_TIME, // 超时在拆前间未拆开
        AFTER_REV_EMPTY, // 在拆发现抢完了，手慢了
        AFTER_REV_OVER_TIME, // 在拆发现超时
        NO_JURISDICTION, // 在拆发现无资格
        NO_WXUSER, // 没有登录微信
        ERROR_STATUS,
        OTHER_ORROR, // 其它错误
        ALREADY_RECEIVE // 已领取
    }

    interface Callback {
        fun onWaiting()

        fun onDataLoaded(resData: GalmeNixRedpackRevListResponse.RecordData)
    }

    fun getRedpackUrl(): String = url

    /**
     * Returns the same url as getRedpackUrl.
     */
    fun getLoadUrl(): String = url

    fun showMessage(message: String?) {
        // A null message shows no toast.
        message?.let { toast(it) }
    }

    // 红包页关闭时发回的消息
    fun handleMessage(text: String?) {
        showMessage(text)
    }

    // 领取记录页关闭时调用，取消未完成的请求
    fun cancelRequests() {
        // Only the children are cancelled, so the scope stays usable.
        scope.coroutineContext.cancelChildren()
    }

    // 拉取红包领取记录
    fun fetchRedpackDetail(redpackSimpleData: RedpackSimpleData, callback: Callback) {
        // Called at once, before the request starts.
        callback.onWaiting()
        scope.launch {
            runCatching {
                api.getRedpackRecord(redpackSimpleData.appId, redpackSimpleData.aliveId, redpackSimpleData.redpackId)
            }.onSuccess { record ->
                record?.let { callback.onDataLoaded(it) }
            }.onFailure { if (it !is CancellationException) showMessage(it.message) }
        }
    }
}
