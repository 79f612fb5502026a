/*
 * Binds a CircleMessageData item into the item_circle_message row of a multi-type list adapter. It
 * shows or hides the shop header, loads the shop logo with Glide, fills four text views and sends
 * row clicks to an optional callback. The callback is stored on the binder and is only read when a
 * click happens.
 */
package com.valvoza.student.ui.messagecenter.message.course.widget

import android.widget.TextView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.bold
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.messagecenter.message.model.CircleMessageData

class CircleMessageItemBinder : MultiTypeBinder<CircleMessageData>() {
    /**
     * One callback shared by every row this binder binds. While it is null, clicks on rows do
     * nothing.
     */
    private var listener: ((CircleMessageData, Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return MessageCenterIds.LayoutRes2.item_circle_message
    }

    override fun AdapterHolder.onBindData(data: CircleMessageData, position: Int) {
        // Both branches are needed because rows are recycled. A row that was hidden for an empty
        // shopName must be shown again when it is reused for an item that has one.
        if (data.shopName.isNullOrEmpty()) {
            containerView.findViewById<QMUIRadiusImageView2>(MessageCenterIds.IdRes.shopLogo)!!.gone()
            containerView.findViewById<TextView>(MessageCenterIds.IdRes.shopName)!!.gone()
        } else {
            containerView.findViewById<QMUIRadiusImageView2>(MessageCenterIds.IdRes.shopLogo)!!.visible()
            containerView.findViewById<TextView>(MessageCenterIds.IdRes.shopName)!!.visible()
        }
        // Bold is applied again on every bind, so a recycled row always ends up bold whatever
        // styling it had before.
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.circleMessage)!!.bold()
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.msgType)!!.bold()
        // The logo load runs even when the logo view was just hidden. The placeholder is shown
        // while the image loads.
        Glide.with(itemView.context)
            .load(data.logoUrl)
            .placeholder(MessageCenterIds.DrawableRes2.default_shop_logo)
            .into(containerView.findViewById<QMUIRadiusImageView2>(MessageCenterIds.IdRes.shopLogo)!!)
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.shopName)!!.text = data.shopName
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.circleMessage)!!.text = data.circleMessage
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.detail)!!.text = data.detail
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.msgType)!!.text = data.msgType

        // The lambda reads the field when the click happens, so a listener set after binding still
        // fires. The position passed is the one captured at this bind.
        itemView.onClick { listener?.invoke(data, position) }
    }

    fun setListener(listener: ((CircleMessageData, Int) -> Unit)?) {
        this.listener = listener
    }

    fun getListener() = listener
}
