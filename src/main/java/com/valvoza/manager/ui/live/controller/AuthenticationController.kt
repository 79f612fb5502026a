/*
 * Fetches a live stream's qualification by id, catching any throwable so callers get a pair
 * holding the result or the error, never both, instead of an exception.
 */
package com.valvoza.manager.ui.live.controller

import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.livemanage.detail.AliveQualificationResponse
import com.valvoza.merchant.sdk.core.service.livemanage.detail.LiveDetailApi

/**
 * 直播资质认证
 */
class AuthenticationController : BasePresenter() {

    suspend fun getAliveQualification(aliveId: String): Pair<AliveQualificationResponse.AliveQualification?, Throwable?> {
        return try {
            Pair(LiveDetailApi.getAliveQualification(aliveId), null)
        } catch (e: Throwable) {
            Pair(null, e)
        }
    }
}
