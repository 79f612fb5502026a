package com.valvoza.merchant.ui.user.manage.list.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.model.UserItem
import com.valvoza.merchant.ui.user.manage.R
import me.drakeet.multitype.ItemViewBinder

class UserItemBinder : ItemViewBinder<UserItem, UserItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.usm_item_user, parent, false))

    override fun onBindViewHolder(holder: Holder, item: UserItem) {
        holder.nicknameTv.text = item.nickname
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicknameTv: TextView = itemView.findViewById(R.id.nicknameTv)
    }
}
