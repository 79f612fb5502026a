package com.valvoza.merchant.ui.purchase

import com.lxj.xpopup.interfaces.SimpleCallback

class PurchaseServiceActivityInitData6Lambda3Listener(
	val parent: PurchaseServiceActivityInitData6Lambda3
) : SimpleCallback() {
	override fun beforeShow() {
		super.beforeShow()
		parent.outer.activity.dismissState.postValue(false)
	}

	/**
	 * On dismiss, dismissState follows the current needUpdate rather than a fixed value.
	 */
	override fun onDismiss() {
		parent.outer.activity.dismissState.postValue(parent.outer.activity.needUpdate)
	}
}
