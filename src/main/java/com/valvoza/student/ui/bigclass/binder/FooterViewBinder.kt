/*
 * Binds the list footer layout and forwards taps on its button to a listener set through
 * setOnMoreClick; the bound data is ignored.
 */
package com.valvoza.student.ui.bigclass.binder

import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R

/**
 * 列表底部 Binder
 */
class FooterViewBinder : MultiTypeBinder<String>() {
    override fun getLayoutId(): Int = R.layout.item_footer
    override fun AdapterHolder.onBindData(data: String, position: Int) {
        val btnLookMore = containerView.findViewById<ShapeTextView>(R.id.btn)
        // The listener is read at tap time, so one set later still runs.
        btnLookMore!!.onClick {
            clickListener?.invoke()
        }
    }

    var clickListener: (() -> Unit)? = null

    fun setOnMoreClick(listener: () -> Unit) {
        clickListener = listener
    }
}
