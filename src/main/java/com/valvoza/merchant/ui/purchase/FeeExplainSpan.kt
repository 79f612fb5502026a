/*
 * Handles clicks on the fee deduction explanation. It builds a formula text from the order
 * summary's count and amount, grays everything from the first match of the count's text to the
 * end, and shows the result in a confirmation dialog with a close button.
 */
package com.valvoza.merchant.ui.purchase

import android.text.style.ClickableSpan
import android.view.View
import app.ext2.TextSpanHelper
import app.ext2.contextColor
import app.ext2.formatMoney
import com.valvoza.merchant.core.ext.showConfirmDialog

class FeeExplainSpan(private val parent: OnEventStickyObserver): ClickableSpan() {
    override fun onClick(v: View) {
        parent.activity.run {
            // 抵扣计算说明，从剩余天数起置灰
            val content = "原版本剩余服务天数 x (原版本定价/365天)\n${orderSummary!!.count} * (${formatMoney(orderSummary!!.amount)})/365天]"
            // orderSummary must be set before any click, since each use asserts it is non-null.
            val str = content.indexOf(orderSummary!!.count.toString()).let {
                TextSpanHelper.colorSpan(content, IntRange(it, content.length),
                    color = this.contextColor(R.color.pch_gray_99))
            }

            showConfirmDialog("服务抵扣", str, isHtmlText = false, btnText = "关闭")
        }
    }
}
