/*
 * Shows a bottom sheet for one service group where the user picks a one-year or two-year option,
 * sees its price and confirms. The dialog holds the group in `info` and changes its selected
 * option in place through `selectType12`/`selectType24`. After each change, `refreshSelection`
 * redraws the two option buttons and the price from that state. Confirming closes the sheet and
 * only then passes the same group to `confirmCall`.
 */
package com.valvoza.merchant.ui.purchase.dialog

import android.annotation.SuppressLint
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.colorOf
import ui.dp
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.sizeSpan
import app.ext2.visible
import com.valvoza.merchant.ui.purchase.R
import com.valvoza.merchant.ui.purchase.model.ServiceItem
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.pch_dialog_year_sel.view.*
import org.jetbrains.anko.textColor
import java.math.BigDecimal

@SuppressLint("ViewConstructor")
class ConfirmSelDialog(var info: ServiceItem.ServiceGroup, val confirmCall: (ServiceItem.ServiceGroup) -> Unit) : BottomPopupView(ActivityUtils.getTopActivity()) {
    /**
     * Draws the current selection: the selected option gets blue stroke and text, and the other
     * gets gray. It also writes the price of the selected option.
     */
    private fun refreshSelection() {
        (oneYear.apply { setStrokeColor(
                colorOf(if (info.hasSelectedType12()) R.color.pch_blue_10 else R.color.pch_gray_99)
            ) }).textColor = colorOf(if (info.hasSelectedType12()) R.color.pch_blue_10 else R.color.pch_gray_33)
        (twoYear.apply { setStrokeColor(
                colorOf(if (info.hasSelectedType24()) R.color.pch_blue_10 else R.color.pch_gray_99)
            ) }).textColor = colorOf(if (info.hasSelectedType24()) R.color.pch_blue_10 else R.color.pch_gray_33)
        "¥ ${info.getSelectedOption().price}".let { s ->
            val res = s.sizeSpan(s.indexOf("¥ ") + 1..s.length, 1.18f)
            money.text = res
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        close.onClick {
            dismiss()
        }
        icon.loadImage(
            info.payload,
            R.mipmap.appui_def_image_square,
            R.mipmap.appui_def_image_square,
            radius = dp(6f)
        )
        name.text = info.title
        description.text = info.summary
        // Draws the selection once before any tap, so the dialog opens showing the option already
        // selected in `info`.
        refreshSelection()

        oneYear.onClick {
            info.selectType12()
            refreshSelection()
        }
        twoYear.onClick {
            info.selectType24()
            refreshSelection()
        }
        // The two-year label needs a positive one-year price, which also keeps the division below
        // from dividing by zero.
        if (BigDecimal(info.findOptionOfType12().price) > BigDecimal("0")) {
            // two-year price relative to twice the one-year price, shown as a 折 label
            val percent =
                BigDecimal(info.findOptionOfType24().price).divide(
                    BigDecimal(info.findOptionOfType12().price) * BigDecimal(2),
                    BigDecimal.ROUND_HALF_UP
                )
            val discount = percent * BigDecimal(100)
            // `setScale(0)` has no rounding mode, so continuing the example, 90.00 becomes 90.
            with(discount.setScale(0)) {
                // Removing every "0" turns 90 into "9", so the label reads "9折".
                val t = this.toPlainString().replace("0", "")
                // The label appears only when two years cost less than twice one year. Otherwise
                // it stays hidden.
                if (percent < BigDecimal("1.0")) {
                    twoYearDiscountTv.visible()
                    twoYearDiscountTv.text = "${t}折"
                } else {
                    twoYearDiscountTv.gone()
                }
            }
        } else {
            twoYearDiscountTv.gone()
        }
        spread.onClick {
            // `dismissWith` runs `confirmCall` after the sheet has finished closing.
            dismissWith {
                confirmCall(info)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pch_dialog_year_sel
    }
}
