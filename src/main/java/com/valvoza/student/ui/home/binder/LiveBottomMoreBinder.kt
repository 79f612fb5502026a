/*
 * Binds the trailing "more" cell of the live list: each bind puts the label into vertical text
 * mode and makes a tap anywhere on the row call moreClickListener.
 */
package com.valvoza.student.ui.home.binder

import com.qmuiteam.qmui.widget.QMUIVerticalTextView
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.home.HomeResources

class LiveBottomMoreBinder : MultiTypeBinder<Boolean>() {
    override fun getLayoutId(): Int {
        return HomeResources.layout.item_live_bottom_more
    }

    /**
     * This is read when the row is tapped, not when it is bound, so it can be set or replaced
     * after binding.
     */
    var moreClickListener: (() -> Unit)? = null
    override fun bindData(holder: AdapterHolder, data: Boolean, position: Int) {
        holder.containerView.findViewById<QMUIVerticalTextView>(HomeResources.id.tvVerticalMore).apply {
            setVerticalMode(true)
        }
        holder.itemView.onClick {
            moreClickListener?.invoke()
        }
    }

}
