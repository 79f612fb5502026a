/*
 * Binds the footer row. Its Boolean data is ignored, and tapping the fl_footer frame invokes
 * footerClickListener.
 */
package com.valvoza.student.ui.circle.binder

import com.qmuiteam.qmui.layout.QMUIFrameLayout
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.circle.R

class WxBinder : MultiTypeBinder<Boolean>() {
    private val layoutId = R.layout.item_circle_footer

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun AdapterHolder.onBindData(data: Boolean, position: Int) {
        containerView.findViewById<QMUIFrameLayout>(R.id.fl_footer).onClick {
            footerClickListener?.invoke()
        }
    }
    /**
     * The listener is read at click time, so it can be assigned after binding. While it is null,
     * tapping the footer does nothing.
     */
    var footerClickListener: (() -> Unit)? = null
}
