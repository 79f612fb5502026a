/*
 * Binds one CircleItem to the item_circle row. It loads the cover and shop logo with Glide, fills
 * the title and shop name, splits the dynamic text between a flag label and a description, and
 * toggles the new and pinned badges. Clicks leave through two nullable listener properties that
 * the owner sets. Each bind installs fresh click handlers that capture the current item and
 * position.
 */
package com.valvoza.student.ui.circle.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.applyFont
import ui.dp2px
import app.ext2.hide
import app.ext2.onClick
import app.ext2.show
import com.valvoza.base.tools.view.setCornerRadius
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.circle.R
import com.valvoza.student.ui.circle.bean.CircleItem

class CircleBinder : MultiTypeBinder<CircleItem>() {

    private val layoutId = R.layout.item_circle

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun AdapterHolder.onBindData(data: CircleItem, position: Int) {
        Glide.with(itemView.context)
            .load(data.imgUrl)
            .placeholder(R.mipmap.ic_image_default)
            .into(containerView.findViewById<QMUIRadiusImageView2>(R.id.cover))
        // 标题
        containerView.findViewById<TextView>(R.id.title).applyFont()
        containerView.findViewById<TextView>(R.id.title).text = data.resourceTitle

        // 店铺logo
        Glide.with(itemView.context)
            .load(data.shopLogo)
            .placeholder(R.mipmap.ic_image_default)
            .into(containerView.findViewById<QMUIRadiusImageView2>(R.id.shopLogo))
        // 店铺名
        containerView.findViewById<TextView>(R.id.shopName).text = data.shopName
        containerView.findViewById<TextView>(R.id.flag).applyFont()
        // 动态文本: 前4个字显示在标签中, 其余显示在描述中
        if (data.dynamicDesc.length >= 4) {
            containerView.findViewById<TextView>(R.id.flag).show()
            containerView.findViewById<TextView>(R.id.dynamicDesc).show()
            // For "abcdefg" the flag shows "abcd" and the description shows "efg". Text of exactly
            // four characters leaves the description visible but empty.
            containerView.findViewById<TextView>(R.id.flag).text = data.dynamicDesc.substring(0, 4)
            containerView.findViewById<TextView>(R.id.dynamicDesc).text = data.dynamicDesc.substring(4, data.dynamicDesc.length)
        } else {
            // Both branches set visibility because rows are reused for other items. Text shorter
            // than four characters is not shown anywhere.
            containerView.findViewById<TextView>(R.id.flag).hide()
            containerView.findViewById<TextView>(R.id.dynamicDesc).hide()
        }
        containerView.findViewById<ImageView>(R.id.moreOption).let {
            it.setCornerRadius(dp2px(12f))
            // The handler captures this bind's data and position, and each rebind replaces it.
            it.onClick { optionClickListener?.invoke(it, data, position) }
        }

        itemView.onClick { itemClickListener?.invoke(data, position) }
        // 是否展示新帖子气泡
        containerView.findViewById<ImageView>(R.id.newFlag).apply {
            setVisible(data.isShowNew)
        }

        containerView.findViewById<ImageView>(R.id.topFlag).apply {
            // Only the value 1 marks a pinned item; any other number hides the badge.
            setVisible(data.isTop == 1)
        }
    }

    /**
     * Both listeners are read when a click happens, so they can be assigned after binding. While a
     * listener is null, the matching click does nothing.
     */
    var itemClickListener: ((item: CircleItem, position: Int) -> Unit)? = null
    var optionClickListener: ((view: View , item: CircleItem, position: Int) -> Unit)? = null
}
