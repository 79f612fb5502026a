/*
 * Removes one entry from the cart. After logging the delete event, it looks up the removed entry's
 * available item. If there is one, it collapses and redraws every row in the secondary list whose
 * available item has the same title, and refreshes the summary after each such row. It then drops
 * the first entry in the companion's allItems that matches by title and updates the selection
 * state.
 */
package com.valvoza.merchant.ui.purchase

import app.analytics.trackGlobalEvent
import app.analytics.trackEvent
import com.kunminx.linkage.bean.BaseGroupedItem

class PurchaseServiceActivityInitData6Lambda3Lambda4(
	val parent: PurchaseServiceActivityInitData6Lambda3
) : Function1<BaseGroupedItem<BaseGroupedItem.ItemInfo>, Unit> {
	override operator fun invoke(res: BaseGroupedItem<BaseGroupedItem.ItemInfo>) {
		trackGlobalEvent("shopcar-deltotal")
		val activity = parent.outer.activity
		trackEvent(activity, "APP00001_click_shopcar_deltotal", Pair("app_position_page", "服务市场页"))
		// Nothing changes, apart from the logged events, when the removed entry has no available
		// item.
		if (activity.getAvaiableItem(res) == null) return
		for (item in activity.linkageRecyclerView.secondaryAdapter.items) {
			val selected = activity.getAvaiableItem(res)
			val candidate = activity.getAvaiableItem(item)
			// Every row with a matching title is collapsed, refreshed and summarized, so several
			// rows may be updated.
			if (selected != null && candidate != null && selected.title == candidate.title) {
				candidate.expanded = false
				val position = activity.linkageRecyclerView.secondaryAdapter.items.indexOf(item)
				activity.linkageRecyclerView.secondaryAdapter.notifyItemChanged(position)
				activity.updateSummary()
			}
		}
		PurchaseServiceActivity.Companion.allItems().find {
			activity.getAvaiableItem(res)?.title.equals(activity.getAvaiableItem(it)?.title)
		}?.let {
			PurchaseServiceActivity.Companion.removeItem(it)
			activity.updateSelectionState()
		}
	}
}
