/*
 * Fetches the learning center home page's web address for the current app id and caches it in
 * h5Url, and fetches share info for a target. requestShopInfo just delegates to getH5Url.
 * getShareInfo returns any thrown failure as the pair's second element instead of propagating it.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.core.ext.appIdFlow
import com.valvoza.merchant.sdk.core.service.home.HomeApi
import com.valvoza.merchant.sdk.core.service.home.ShopShareInfoResponse

class LearningPresenter : BasePresenter() {

    /**
     * 主页ui
     */
    var h5Url = ""

    suspend fun getH5Url(): String {
        val appId = appIdFlow().value
        // A missing response, shopInfo or h5Url yields an empty string, which also overwrites any
        // earlier cached value.
        h5Url = LearnCenterApi.getHomePage(appId)?.shopInfo?.h5Url ?: ""
        return h5Url
    }

    /** Loads the shop's home page (its web address). */
    suspend fun requestShopInfo() = getH5Url()

    /**
     * Returns the share info paired with the failure, if any.
     */
    suspend fun getShareInfo(target: String?, targetId: String?): Pair<ShopShareInfoResponse.Data?, Throwable?> {
        var result: Pair<ShopShareInfoResponse.Data?, Throwable?> = null to null
        runCatching {
            result = HomeApi.getShareInfo2(
                target, targetId
            ) to null
        }.onFailure {
            result = null to it
        }
        return result
    }
}
