/*
 * Keeps appId and aliveId, which callers set first, and passes them in that order to
 * LiveNewApi.fetchQLiveEndInfo inside liveResult.
 */
package com.valvoza.app.presenter

import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.live_new.LiveNewApi

class QLiveEndShowPresenter : BaseViewModel() {
    var aliveId: String = ""
    var appId: String = ""

    /**
     *
     * 获取直播结束信息
     */
    fun getLiveEndInfo() = liveResult {
        LiveNewApi.fetchQLiveEndInfo(
            appId,
            aliveId,
        )
    }
}
