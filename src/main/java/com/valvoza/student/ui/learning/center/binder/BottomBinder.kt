/*
 * Binds the footer row of a multi-type list. The label shows one of two fixed texts depending on
 * isNoMoreData, the root takes the theme color when isHighlighted is set, and a tap runs
 * clickAction. The bound Boolean is never read.
 */
package com.valvoza.student.ui.learning.center.binder

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.base.theme.ThemeColors
import app.ext2.setOnClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.learning.center.AppRes

class BottomBinder : MultiTypeBinder<Boolean>() {
    var clickAction: (() -> Unit)? = null
    var isNoMoreData: Boolean = false
    var isHighlighted: Boolean = false

    override fun getLayoutId(): Int = AppRes.IntRes.item_bottom

    override fun AdapterHolder.onBindData(data: Boolean, position: Int) {
        with(containerView) {
            findViewById<TextView>(AppRes.ViewIds.tv_name).text = if (isNoMoreData) "已经没有更多了" else "找不到已购课程？"

            // Both flags are read at bind time, so set them before the adapter binds or rebinds
            // this row.
            if (isHighlighted) {
                findViewById<ConstraintLayout>(AppRes.ViewIds.cl_root)
                        .setBackgroundColor(ThemeColors.getColor(AppRes.ColorRes.theme_color))
            }
            // A null clickAction makes the tap do nothing.
            itemView.setOnClick { clickAction?.invoke() }
        }
    }
}
