package com.valvoza.merchant.ui.purchase

import com.kunminx.linkage.bean.BaseGroupedItem
import kotlin.jvm.internal.Ref

class PurchaseServiceActivityInitData6Lambda3Lambda5(
	val clearAll: Ref.ObjectRef<() -> Unit>,
	val clearItem: Ref.ObjectRef<(BaseGroupedItem<BaseGroupedItem.ItemInfo>) -> Unit>
) : () -> Unit {
	/**
	 * Both refs are reset together so neither keeps its earlier callback.
	 */
	override operator fun invoke() {
		// Replace the dialog callbacks with no-op ones once the activity is destroyed
		clearAll.element = {}
		clearItem.element = {}
	}
}
