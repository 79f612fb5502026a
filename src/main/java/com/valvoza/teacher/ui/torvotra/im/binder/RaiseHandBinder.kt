/*
 * Binds each UserInfo row of a raise-hand list with its avatar, nickname and a stage label whose
 * text and color depend on isStage, then forwards taps on the whole row to the owner's click
 * callback.
 */
package com.valvoza.teacher.ui.torvotra.im.binder

import android.graphics.Color
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.UserInfo

class RaiseHandBinder(val click: (UserInfo) -> Unit) : BaseBindingAdapter<UserInfo>() {
    override val layoutId: Int = R.layout.torvotra_item_hand


    override fun LayoutContainerViewHolder.onBindData(data: UserInfo, position: Int) {
        itemView.findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(data.avatar, R.mipmap.appui_def_avatar_round)
        itemView.findViewById<TextView>(R.id.name).text=data.nickname
        // Both branches set the label's text and color because a recycled holder would otherwise
        // keep the previous row's values.
        if (data.isStage){
            itemView.findViewById<TextView>(R.id.stage).text="已上台"
            itemView.findViewById<TextView>(R.id.stage).setTextColor(Color.parseColor("#60ffffff"))

        }else{
            itemView.findViewById<TextView>(R.id.stage).text="邀请上台"
            itemView.findViewById<TextView>(R.id.stage).setTextColor(Color.parseColor("#4680FA"))

        }

        // The listener is reattached on every bind so it captures this row's data, not an item
        // from an earlier use of the holder.
        itemView.onClick {
            click(data)
        }
    }
}
