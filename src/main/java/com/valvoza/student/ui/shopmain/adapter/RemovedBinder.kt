/*
 * Fills one shop row from a ShopGoods with its title, course count text, logo and a detail link.
 * Only the detail link reports clicks: it passes the goods and their adapter position to
 * itemClickAction. That action is read at tap time, so it may be assigned after rows are bound.
 */
package com.valvoza.student.ui.shopmain.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dp
import app.ext2.loadImage
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.shopmain.ShopMainR
import com.valvoza.student.ui.shopmain.model.ShopGoods

class RemovedBinder : MultiTypeBinder<ShopGoods>() {
    override fun getLayoutId(): Int = ShopMainR.LayoutRes.itemRemovedShop
    var itemClickAction: ((ShopGoods, Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(data: ShopGoods, position: Int) {
        containerView.apply {
            // 标题
            findViewById<TextView>(ShopMainR.IdRes.tvTitle).text = data.title
            // 课程数
            findViewById<TextView>(ShopMainR.IdRes.tvCourseCount).text = if (data.courseCount == 0) {
                "暂无课程"
            } else {
                "${data.courseCount}节课程"
            }
            // 查看详情
            findViewById<TextView>(ShopMainR.IdRes.tvViewDetail).apply {
                // Widens the touch area of the small detail link by 15 (converted through dp)
                // around the view so it is easier to hit.
                ClickUtils.expandClickArea(this, this.dp(15F))
                clickWithTrigger { itemClickAction?.invoke(data, position) }
            }
            // 图片
            findViewById<QMUIRadiusImageView2>(ShopMainR.IdRes.iv_logo)
                .loadImage(data.logo, centerCrop = true, crossFade = true)
        }
    }
}
