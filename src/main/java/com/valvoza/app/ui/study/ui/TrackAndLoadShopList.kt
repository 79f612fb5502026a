/*
 * Logs a study page analytics event for the shop list, then opens the shop list.
 */
package com.valvoza.app.ui.study.ui

import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

private suspend fun trackAndLoadShopList() {
    AnalyticsTracker.trackEvent("study#my_study_page", "【店铺列表】")
    ShopMainUIApi.openShopList()
}
