/*
 * Shows a HeadItem as a header row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row, and onBindViewHolder refills its views, click handler and avatar on every bind. The
 * click callback can be set after construction.
 */
package com.valvoza.merchant.ui.user.center.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.merchant.ui.user.center.R
import com.valvoza.merchant.ui.user.center.model.HeadItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.uci_me_head_item.view.*
import me.drakeet.multitype.ItemViewBinder

class MeFragmentHeadBinder(var onMeItemClick: ((HeadItem) -> Unit)? = null) :
    ItemViewBinder<HeadItem, MeFragmentHeadBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: HeadItem) {
        holder.itemView.arrowRight.visible(item.showArrow)
        // An account that is blank or only whitespace hides the account view rather than showing
        // an empty line.
        holder.itemView.account.visible(!item.account.isBlank())
        holder.itemView.ivRedDot.visible(item.showRedDot)
        holder.itemView.account.text = item.account
        holder.itemView.name.text = item.name
        // This is set again on each bind so a recycled row reports its current item, and a null
        // callback makes taps do nothing.
        holder.itemView.onClick {
            onMeItemClick?.invoke(item)
        }

        // A new provider is made on every bind, and it gives the avatar view an oval outline that
        // matches the view's size.
        val vb = OvalOutlineProvider()
        holder.itemView.iv_head.outlineProvider = vb

        // Load the avatar with a round placeholder and circle crop
        Glide.with(holder.itemView.context).load(item.avatar)
            .placeholder(R.mipmap.appui_def_avatar_round)
            .apply(RequestOptions.circleCropTransform()).into(holder.itemView.iv_head)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.uci_me_head_item, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
