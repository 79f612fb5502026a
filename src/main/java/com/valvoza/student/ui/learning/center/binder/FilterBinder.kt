/*
 * Draws one filter chip from a FilterItem and reports taps through itemClickListener. Selected
 * chips get the common_007FE5 fill with common_FFFFFF text, and other chips get common_FAFAFA with
 * common_333333.
 */
package com.valvoza.student.ui.learning.center.binder

import app.ext2.colorOf
import app.ext2.setOnClick
import app.ext2.setClickListener
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.model.FilterItem

class FilterBinder : MultiTypeBinder<FilterItem>() {

    private val layoutId: Int = R.layout.item_filter

    var itemClickListener: ((FilterItem, Int) -> Unit)? = null

    override fun getLayoutId(): Int = layoutId

    override fun bindData(holder: AdapterHolder, data: FilterItem, position: Int) {
        holder.containerView.findViewById<ShapeTextView>(R.id.filter_label)
            .apply {
                text = data.label()
                // Both colours are resolved on every bind, so a recycled chip always matches the
                // current selected() value.
                setSolidColor(
                    holder.itemView.context.colorOf(
                        if (data.selected()) R.color.common_007FE5 else R.color.common_FAFAFA
                    )
                )
                setTextColor(
                    holder.itemView.context.colorOf(
                        if (data.selected()) R.color.common_FFFFFF else R.color.common_333333
                    )
                )
            }
        holder.itemView.setClickListener {
            // Passes the item with its bind-time position, and does nothing while no listener is
            // set.
            itemClickListener?.invoke(data, position)
        }
    }
}
