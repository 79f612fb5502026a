/*
 * Binds a list footer whose button runs clickAction when tapped; the bound String is not used.
 */
package com.valvoza.teacher.ui.torvotra.binder

import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R

class FooterViewBinder : MultiTypeBinder<String>() {
    private val viewType = R.layout.item_footer

    /**
     * Read at tap time, so it can be assigned after binding; while null, taps do nothing.
     */
    var clickAction: (() -> Unit)? = null

    override fun getLayoutId(): Int = viewType

    override fun AdapterHolder.onBindData(data: String, position: Int) {
        containerView?.findViewById<ShapeTextView>(R.id.btn)!!
                .onClick {
                    clickAction?.invoke()
                }
    }
}
