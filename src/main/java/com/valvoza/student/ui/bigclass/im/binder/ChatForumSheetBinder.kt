/*
 * Draws one UserInfo row of the @ sheet from the bigclass member item layout and reports taps with
 * that row's member and adapter position.
 */
package com.valvoza.student.ui.bigclass.im.binder

import android.widget.TextView
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.show
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.UserInfo

/** A member in the chat input's @ sheet: avatar, name and role; a tap picks the member. */
class ChatForumSheetBinder(private val click: (UserInfo, Int) -> Unit) : MultiTypeBinder<UserInfo>() {

    override fun getLayoutId(): Int = R.layout.bigclass_item_chat_member

    override fun AdapterHolder.onBindData(data: UserInfo, position: Int) {
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(data.avatar, R.mipmap.bigclass_default_avatar)
        itemView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
        val roleLabelView = itemView.findViewById<ShapeTextView>(R.id.tvRole)
        // Students get no label. Any other role shows one, and every role other than Assistant
        // reads 讲师, so a new role would be labelled as a lecturer.
        if (data.role != UserInfo.Role.Student) {
            roleLabelView.show()
            roleLabelView.text = if (data.role == UserInfo.Role.Assistant) "助教" else "讲师"
        } else {
            roleLabelView.hide()
        }
        // The listener is set again on every bind, so a recycled row reports the member and
        // position it was last bound to.
        itemView.onClick { click(data, position) }
    }
}
