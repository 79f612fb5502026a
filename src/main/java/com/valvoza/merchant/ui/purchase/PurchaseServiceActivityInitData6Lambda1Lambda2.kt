/*
 * Counterpart of Lambda1Lambda1: posts true to the activity's dialogShowing instead.
 */
package com.valvoza.merchant.ui.purchase

class PurchaseServiceActivityInitData6Lambda1Lambda2(
	val parent: PurchaseServiceActivityInitData6Lambda1
) : () -> Unit {
	override operator fun invoke() {
		parent.outer.activity.dialogShowing.postValue(true)
	}
}
