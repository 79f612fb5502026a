/*
 * Shows a bottom sheet of four sale modes, highlights the current one and passes a tapped choice
 * back to the caller. Each row's click calls updateSellWayState with needCall set and then
 * dismisses. The same method, called once from onCreate without needCall, only paints the starting
 * highlight. Row indices 0 to 3 follow the order of listData, which is how a clicked index becomes
 * the label that is sent back.
 */
package com.valvoza.manager.ui.live.create.dialog

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.getColorRes
import app.ext2.setOnClick
import com.valvoza.manager.ui.live.LiveResources

class LiveSellWayDialog(
    val sellWayMode: String,
    val sellWayCall: (sellWay: String, priceType: Int) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * Labels are held in row order, so a clicked index maps straight to the string sent to
     * sellWayCall, and indexOf maps a saved mode back to its row.
     */
    val listData: List<String> = arrayListOf(
        "免费",
        "付费",
        "加密",
        "指定学员"
    )

    override fun getImplLayoutId(): Int = LiveResources.ResLayout.dialog_live_sell_way

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(LiveResources.ResId.tv_free).setOnClick {
            updateSellWayState(0, true)
            dismiss()
        }

        findViewById<TextView>(LiveResources.ResId.tv_pay).setOnClick {
            updateSellWayState(1, true)
            dismiss()
        }

        findViewById<TextView>(LiveResources.ResId.tv_encryption).setOnClick {
            updateSellWayState(2, true)
            dismiss()
        }

        findViewById<TextView>(LiveResources.ResId.cancel).setOnClick {
            dismiss()
        }

        findViewById<TextView>(LiveResources.ResId.tv_assign_student).setOnClick {
            updateSellWayState(3, true)
            dismiss()
        }

        // A mode not found in listData gives -1, which matches no row, so nothing is highlighted;
        // an empty mode highlights row 0. No callback fires here.
        updateSellWayState(
            if (sellWayMode.isNotEmpty()) listData.indexOf(sellWayMode) else 0
        )

    }

    /**
     * Colors every row and gives the selected color only to the row equal to index, so one row or
     * none is highlighted. With needCall, passes the row's label and a price type of 2 for row 1,
     * or 1 for every other row.
     */
    private fun updateSellWayState(index: Int, needCall: Boolean = false) {
        findViewById<TextView>(LiveResources.ResId.tv_free).setTextColor(
            getColorRes(
                if (index == 0) LiveResources.ResColor.text_selected else LiveResources.ResColor.text_primary
            )
        )

        findViewById<TextView>(LiveResources.ResId.tv_pay).setTextColor(
            getColorRes(
                if (index == 1) LiveResources.ResColor.text_selected else LiveResources.ResColor.text_primary
            )
        )

        findViewById<TextView>(LiveResources.ResId.tv_encryption).setTextColor(
            getColorRes(
                if (index == 2) LiveResources.ResColor.text_selected else LiveResources.ResColor.text_primary
            )
        )

        findViewById<TextView>(LiveResources.ResId.tv_assign_student).setTextColor(
            getColorRes(
                if (index == 3) LiveResources.ResColor.text_selected else LiveResources.ResColor.text_primary
            )
        )

        if (needCall) {
            sellWayCall.invoke(listData[index], if (index == 1) 2 else 1)
        }

    }

}
