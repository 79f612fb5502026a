/*
 * Clear-all action for the cart dialog: logs two analytics events for deleting everything, then
 * calls the activity's clearCart.
 */
package com.valvoza.merchant.ui.purchase

import app.analytics.trackGlobalEvent
import app.analytics.trackEvent

class PurchaseServiceActivityInitData6Lambda3Lambda3(
	val parent: PurchaseServiceActivityInitData6Lambda3
) : () -> Unit {
	override operator fun invoke() {
		trackGlobalEvent("shopcar-delall")
		trackEvent(parent.outer.activity, "APP00001_click_shopcar_delall", Pair("app_position_page", "服务市场页"))
		parent.outer.activity.clearCart()
	}
}
