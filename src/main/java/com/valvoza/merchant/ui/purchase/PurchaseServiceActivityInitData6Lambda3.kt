/*
 * Handles a click on the floating cart view: it logs two analytics events, builds the cart popup
 * on first use, then toggles it. The popup is a BottomPurchaseDialog whose clear-all and
 * clear-item callbacks are first put into Ref boxes, and a destroy trigger on the activity is
 * handed those boxes. Later clicks reuse the stored popup, dismissing it when shown and otherwise
 * showing it with the current selection.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import app.analytics.trackGlobalEvent
import app.analytics.trackEvent
import com.kunminx.linkage.bean.BaseGroupedItem
import com.lxj.xpopup.XPopup
import com.valvoza.base.tools.livedata.LifecycleOwnerDestroyTrigger
import com.valvoza.base.ui.widget.floating.FloatingWindow
import com.valvoza.merchant.ui.purchase.dialog.BottomPurchaseDialog
import kotlin.jvm.internal.Ref

class PurchaseServiceActivityInitData6Lambda3(
	val outer: PurchaseServiceActivityInitData6,
	val decorView: FloatingWindow.FloatingDecorView,
	val result: Ref.ObjectRef<*>
) : Function1<View, Unit> {
	override operator fun invoke(it: View) {
		trackGlobalEvent("buysvs-shopcar")
		trackEvent(outer.activity, "APP00001_click_buysvs_shopcar", Pair("app_position_page", "服务市场页"))
		val items = outer.activity.selectedItems()
		// The popup is created once and kept on the activity, so later clicks only toggle it.
		if (outer.activity.popup == null) {
			outer.activity.popup = XPopup.Builder(it.context)
				.setPopupCallback(PurchaseServiceActivityInitData6Lambda3Listener(this))
				.asCustom(BottomPurchaseDialog { PurchaseServiceActivityInitData6Lambda3Lambda2(this).invoke() })
			val clearAll = Ref.ObjectRef<() -> Unit>()
			clearAll.element = PurchaseServiceActivityInitData6Lambda3Lambda3(this)
			val clearItem = Ref.ObjectRef<(BaseGroupedItem<BaseGroupedItem.ItemInfo>) -> Unit>()
			clearItem.element = PurchaseServiceActivityInitData6Lambda3Lambda4(this)
			(outer.activity.popup as BottomPurchaseDialog).setCallback(clearAll.element, clearItem.element)
			// Lambda5 receives both Ref boxes and runs when the activity is destroyed.
			LifecycleOwnerDestroyTrigger(outer.activity, PurchaseServiceActivityInitData6Lambda3Lambda5(clearAll, clearItem))
		}
		// If the cart is open, a click closes it instead of showing it again; otherwise the dialog opens with the
		// current selection and needUpdate.
		if (outer.activity.popup?.isShow() == true) {
			outer.activity.popup?.dismiss()
		} else {
			(outer.activity.popup as BottomPurchaseDialog).show(items as MutableList<BaseGroupedItem<BaseGroupedItem.ItemInfo>>, outer.activity.needUpdate)
		}
	}
}
