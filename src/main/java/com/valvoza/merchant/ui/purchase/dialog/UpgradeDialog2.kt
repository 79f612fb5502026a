/*
 * Shows a centered dialog describing a version upgrade: the grade's code as the title, its total
 * price and a list of discount lines. Each line shows its SKU and unit, its discount amount and an
 * optional label. After the first layout pass, the list's height is capped so that long lists do
 * not stretch the dialog. The confirm button only closes the dialog.
 */
package com.valvoza.merchant.ui.purchase.dialog

import android.annotation.SuppressLint
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.tools.ext.bind
import ui.dp
import app.ext2.formatMoneyWithGrouping
import com.valvoza.base.tools.ext.linear
import app.ext2.onClick
import app.ext2.visibleIf
import com.valvoza.merchant.ui.purchase.R
import com.valvoza.merchant.ui.purchase.model.VersionGradeItem
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.pch_dialog_upgrade_2.view.*
import kotlin.math.min

@SuppressLint("ViewConstructor", "SetTextI18n")
class UpgradeDialog2(val grade: VersionGradeItem) : CenterPopupView(ActivityUtils.getTopActivity()) {
    override fun onCreate() {
        confirm.onClick { dismiss() }
        title.text = grade.code.toString()
        targetPrice.text = "¥${formatMoneyWithGrouping(grade.total)}"

        // Binds each entry of `grade.lines` to one row. Amounts are formatted with digit grouping
        // after "¥".
        discountRv.linear().bind(grade.lines, R.layout.pch_dialog_upgrade_2_item) { holder, item, i ->
            holder.getView<TextView>(R.id.name).text = "${item.sku} x ${item.unit}"
            holder.getView<TextView>(R.id.price).text = "¥${formatMoneyWithGrouping(item.lineDiscount)}"
            val desView = holder.getView<TextView>(R.id.description)
            // Rows with a blank label hide the description view.
            desView.visibleIf(item.label.isBlank().not())
            desView.text = item.label
        }

        // cap the list height at 200dp once it has been laid out
        discountRv.let {
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes it run once; otherwise changing the layout
                    // params below would trigger layout again and call it repeatedly.
                    discountRv.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // The cast requires the list's parent in the layout to be a RelativeLayout.
                    val params = discountRv.layoutParams as RelativeLayout.LayoutParams
                    // Keeps the measured height when it is below 200dp, so a 120dp list stays at
                    // 120dp while a 350dp list becomes 200dp.
                    params.height = min(
                        discountRv.height,
                        dp(200f)
                    )
                    discountRv.layoutParams = params
                }
            }
            it.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pch_dialog_upgrade_2
    }
}
