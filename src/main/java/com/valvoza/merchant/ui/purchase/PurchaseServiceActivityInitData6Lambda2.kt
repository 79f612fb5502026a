package com.valvoza.merchant.ui.purchase

import com.valvoza.base.ui.widget.floating.FloatingWindow
import kotlin.jvm.internal.Ref

class PurchaseServiceActivityInitData6Lambda2(
	val outer: PurchaseServiceActivityInitData6,
	val decorView: FloatingWindow.FloatingDecorView,
	val result: Ref.ObjectRef<*>
) : Function1<Int, Unit> {
	override operator fun invoke(it: Int) {
		// A zero count calls hide(false) and tolerates a missing badge; other counts require the
		// badge.
		if (it == 0) {
			outer.activity.badgeView?.hide(false)
		} else {
			outer.activity.badgeView!!.setBadgeNumber(it)
		}
	}
}
