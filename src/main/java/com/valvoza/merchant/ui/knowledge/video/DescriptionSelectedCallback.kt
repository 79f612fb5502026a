/*
 * Handles a chosen sell-way string. It shows the string in the sell-way text view, has the
 * presenter apply the matching pay mode to goodsData, refreshes the sell-way layout and clears the
 * edited content.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.widget.TextView
import com.valvoza.merchant.ui.knowledge.ResourceIds

class DescriptionSelectedCallback(private val activity: CreateVideoActivity) : (String, Int) -> Unit {
    override fun invoke(descStr: String, i: Int) {
        onDescriptionSelected(descStr, i)
    }

    fun onDescriptionSelected(descStr: String, i: Int) {
        activity.findViewById<TextView>(ResourceIds.id.tv_sell_way).text = descStr
        activity.mPresenter.applyPayMode(descStr, activity.goodsData)
        activity.updateSellWayLayout(descStr, true)
        activity.cleanEditContent()
    }
}
