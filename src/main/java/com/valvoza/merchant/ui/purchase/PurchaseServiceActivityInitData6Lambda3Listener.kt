package com.valvoza.merchant.ui.purchase

import i.a0.b.e.h_2

class PurchaseServiceActivityInitData6Lambda3Listener(
	val parent: PurchaseServiceActivityInitData6Lambda3
) : h_2() {
	override fun a() {
		super.a()
		parent.outer.activity.dismissState.postValue(false)
	}

	/**
	 * On dismiss, dismissState follows the current showUpdate rather than a fixed value.
	 */
	override fun onDismiss() {
		parent.outer.activity.dismissState.postValue(parent.outer.activity.showUpdate)
	}
}
