/*
 * Reads parent's result when called and invokes it as a no-argument function.
 */
package com.valvoza.merchant.ui.purchase

class PurchaseServiceActivityInitData6Lambda3Lambda2(val parent: PurchaseServiceActivityInitData6Lambda3) : () -> Unit {
	override operator fun invoke() {
		(parent.result.element as Function0<Unit>).invoke()
	}
}
