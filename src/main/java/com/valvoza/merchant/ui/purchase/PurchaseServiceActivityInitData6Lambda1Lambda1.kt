/*
 * Posts false to the activity's dialogShowing, reached through parent and outer.
 */
package com.valvoza.merchant.ui.purchase

class PurchaseServiceActivityInitData6Lambda1Lambda1(
	val parent: PurchaseServiceActivityInitData6Lambda1
) : () -> Unit {
	override operator fun invoke() {
		parent.outer.activity.dialogShowing.postValue(false)
	}
}
