/*
 * Holds the state of a shop's main page as mutable fields with defaults, grouping the share,
 * promotion and activity settings into nested classes. Anyone can read shopInfo, but it can only
 * be replaced through setShopInfo.
 */
package com.valvoza.merchant.ui.shop.model

import app.data.model.ShopInfoResponse

class ShopMainItem {
    var shopInfo = ShopInfoResponse.Data()
        private set
    var courseAuth = false
    var liveAuth = false
    var homepageUrl = ""
    var features = arrayListOf<ShopFuntionItem>()
    var todayVisitor = ""
    var todayOrder = ""
    var todayIncome = ""
    var shopDesc = ""
    var shopKindName = ""
    var expirationText = ""
    var shopIcon = ""
    var share = Share()
    var todos = arrayListOf<ShopTodoItem>()
    var promotion = Promotion()
    var showAlert = false
    var activity = Activity()

    fun setShopInfo(info: ShopInfoResponse.Data) {
        shopInfo = info
    }

    /**
     * Readiness comes from activity.enabled alone; no other field is checked.
     */
    fun isPrepared() = activity.enabled

    class Share {
        var enabled = false
        var title = ""
        var desc = ""
        var url = ""
        var icon: Any = ""
    }

    class Promotion {
        var enabled = false
        var title = ""
        var image = ""
        var url = ""
    }

    class Activity {
        var enabled = false
        var title = ""
        var startTime = ""
        var endTime = ""
        var policy = ActivityPolicy.every
    }

    enum class ActivityPolicy { once, onceDay, every }

    companion object {
        /**
         * A single gate instance shared by all ShopMainItem objects.
         */
        val gate = QuestionnaireGate()
    }

    class QuestionnaireGate {
        /**
         * Always returns true, so every caller of gate.enabled() sees the gate as open.
         */
        fun enabled() = true
    }
}
