package com.valvoza.merchant.ui.purchase

import com.lxj.xpopup.interfaces.SimpleCallback

class PurchaseServiceActivityInitData6Lambda3Listener(
	val parent: PurchaseServiceActivityInitData6Lambda3
) : SimpleCallback() {
	override fun beforeShow() {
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
