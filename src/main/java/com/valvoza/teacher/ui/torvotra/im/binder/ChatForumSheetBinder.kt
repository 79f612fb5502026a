/*
 * Binds one member row of the chat input's @ sheet and reports a tap with the member and its
 * position.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

import android.widget.TextView
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import app.ui.holder.binding.BaseBindingAdapter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.UserInfo

/** A member in the chat input's @ sheet (the student room's row): avatar, name and role; a tap picks the member. */
class ChatForumSheetBinder(private val click: (UserInfo, Int) -> Unit) : BaseBindingAdapter<UserInfo>() {

    override val layoutId: Int = R.layout.bigclass_item_chat_member

    override fun LayoutContainerViewHolder.onBindData(data: UserInfo, position: Int) {
        // A missing avatar falls back to the default round one.
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(data.avatar, R.mipmap.appui_def_avatar_round)
        itemView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
        itemView.findViewById<TextView>(R.id.tvRole).apply {
            // Students get no role label; every other role shows its label.
            setVisible(data.role != UserInfo.Role.Student)
            text = data.role.label()
        }
        // The listener is set again on each bind, so it always reports this row's current member
        // and position.
        itemView.onClick { click(data, position) }
    }
}
