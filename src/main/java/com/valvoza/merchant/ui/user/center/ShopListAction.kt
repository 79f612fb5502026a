/*
 * Suspend handler that records a shop list click under the study page key, not the mine page key,
 * then opens the shop list.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import kotlinx.coroutines.CoroutineScope

/**
 * 文件描述：
 *   打开店铺列表（点击上报在 invoke 首行完成）。
 */
class ShopListAction : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AnalyticsTracker.trackClick("study#my_study_page", "【店铺列表】")
        ShopMainUIApi.openShopList()
    }
}
