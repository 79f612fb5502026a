/*
 * Binds a member card to a list row by setting the shop name, logo and validity text. It forwards
 * row clicks to an optional listener and hides the divider on the last row.
 */
package com.valvoza.student.ui.supermember.adapter

import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.supermember.ResourceIds
import com.valvoza.student.ui.supermember.data.MemberCard

class MemberBinder : MultiTypeBinder<MemberCard>() {

    private val layoutId = ResourceIds.layout.item_member

    override fun getLayoutId() = layoutId

    private var clickListener: ((MemberCard) -> Unit)? = null

    fun getClickListener() = clickListener

    fun setClickListener(clickListener: ((MemberCard) -> Unit)?) {
        this.clickListener = clickListener
    }

    override fun bindData(holder: AdapterHolder, data: MemberCard, position: Int) {
        // The listener is read at click time, so one set after binding still receives the clicked
        // card. With no listener set, the click does nothing.
        holder.itemView.onClick { getClickListener()?.invoke(data) }
        (holder.containerView.findViewById<View>(ResourceIds.id.shopName) as TextView).text = data.shopName
        val ivIcon = holder.containerView.findViewById<View>(ResourceIds.id.shopLogo) as QMUIRadiusImageView2
        ivIcon.loadImage(data.shopLogo)
        (holder.containerView.findViewById<View>(ResourceIds.id.tvValidity) as TextView).text = data.validity
        val line = holder.containerView.findViewById<View>(ResourceIds.id.line)
        // With 3 items, position 2 hides the line and positions 0 and 1 show it.
        line.setVisible(position != adapter.items.size - 1)
    }
}
