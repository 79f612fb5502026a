/*
 * Binds one UserItem to a row that shows the nickname, and tapping the row opens
 * UserDetailsActivity with that user's id. The user list and the search results both use this
 * binder.
 */
package com.valvoza.merchant.ui.user.manage.list.binder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.model.UserItem
import com.valvoza.merchant.ui.user.manage.R
import com.valvoza.merchant.ui.user.manage.detail.UserDetailsActivity
import com.valvoza.merchant.ui.user.manage.utils.startActivityWithUserId
import me.drakeet.multitype.ItemViewBinder

class UserItemBinder : ItemViewBinder<UserItem, UserItemBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.usm_item_user, parent, false))

    override fun onBindViewHolder(holder: Holder, item: UserItem) {
        holder.nicknameTv.text = item.nickname
        // Only an Activity context can start the page here; with any other context the tap does
        // nothing.
        holder.itemView.setOnClickListener {
            (it.context as? Activity)?.startActivityWithUserId<UserDetailsActivity>(item.userId)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, not on every bind.
         */
        val nicknameTv: TextView = itemView.findViewById(R.id.nicknameTv)
    }
}
