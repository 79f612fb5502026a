/*
 * Binds a "view more" row that only forwards a tap on the row to moreClickListener. No part of the
 * view depends on the bound value.
 */
package com.valvoza.student.ui.home.binder

import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.home.HomeResources

class ViewMoreBinder : MultiTypeBinder<Boolean>() {
    override fun getLayoutId(): Int {
        return HomeResources.layout.item_view_more
    }

    override fun bindData(holder: AdapterHolder, data: Boolean, position: Int) {
        holder.itemView.onClick {
            moreClickListener?.invoke()
        }
    }

    var moreClickListener: (() -> Unit)? = null
}
