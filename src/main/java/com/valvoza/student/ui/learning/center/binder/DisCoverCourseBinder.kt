/*
 * Binds a CourseItem2's discover entry into a card with cover, title, status line and price, and
 * forwards row clicks to itemClickListener. The cover height is set after layout from the item's
 * width. The status line is rebuilt from empty on each bind, so recycled rows keep no old text or
 * width.
 */
package com.valvoza.student.ui.learning.center.binder

import android.widget.ImageView
import android.widget.TextView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse
import com.valvoza.base.tools.ext.appendText
import app.ext2.loadImage
import com.valvoza.base.tools.ext.clearSpans
import app.ext2.setOnClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.user.center.utils.convertPrice
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.model.CourseItem2
import app.learning.binding.codeToResourceName

class DisCoverCourseBinder : MultiTypeBinder<CourseItem2>() {

    private val layoutId: Int = R.layout.item_company_discover

    var itemClickListener: ((DiscoverResponse.Data.Discover) -> Unit)? = null

    override fun getLayoutId(): Int = layoutId

    override fun bindData(holder: AdapterHolder, data: CourseItem2, position: Int) {
        // With a null entry, the views keep a recycled row's old content and only the click
        // handler is set.
        data.discover()?.run {
            holder.containerView.findViewById<ImageView>(R.id.cover).also { iv ->
                iv.loadImage(imgUrl)
                // Posted because itemView has no width until it is laid out.
                holder.itemView.post{
                    adjustImageHeight(holder)
                }
            }
            holder.containerView.findViewById<TextView>(R.id.title).text = resourceTitle
            holder.containerView.findViewById<TextView>(R.id.status).apply {
                text = ""
                // Spec 0 means unspecified, so the emptied view measures to its content width and
                // the appends below start from nothing.
                this.measure(0, 0);
                val batchWidth: Int = this.measuredWidth
                val lp = layoutParams
                lp.width = batchWidth
                layoutParams = lp
            }
            // Only types 5, 6 and 8 get update text: finishedState 1 wins, else a non-zero count
            // such as 3 is formatted into the count label, else the no-update label is used.
            val updateTxt  = if (resourceType == 6 || resourceType == 8 || resourceType == 5) {
                if (finishedState == 1) "已完结"
                else if (resourceCount != 0) String.format("已更新%d期", resourceCount)
                else "暂无更新"
            }
            else ""

            holder.containerView.findViewById<TextView>(R.id.status).apply {
                appendText(
                    codeToResourceName(resourceType ?: 0),
                    com.valvoza.base.theme.ThemeColors.color(R.color.common_626D7E)
                )
                if (updateTxt.isNotBlank()) {
                    appendText("丨", com.valvoza.base.theme.ThemeColors.color(R.color.common_C6CAD9))
                    appendText(updateTxt, com.valvoza.base.theme.ThemeColors.color(R.color.common_626D7E))
                }
                this.measure(0, 0)
                val lp = layoutParams
                lp.width = this.measuredWidth
                layoutParams = lp
            }
            holder.containerView.findViewById<TextView>(R.id.price).apply {
                clearSpans()
                // Exactly 0.0 shows the free label, and any other price gets a yen sign before
                // convertPrice's result.
                text = if (price == 0.0) "免费" else "\u00A5"+price?.convertPrice()
            }
        }
        holder.itemView.setOnClick {
            // The entry is read again on click, and nothing fires when it or the listener is null.
            data.discover()?.let { discover -> itemClickListener?.invoke(discover) }
        }
    }

    private fun adjustImageHeight(holder: AdapterHolder) {
        val aspectRatio = 9 / 16F
        // A 1080 px wide row gives 1080 × 9/16 = 607.5, which is truncated to 607.
        val adjustHeight = holder.itemView.width * aspectRatio;
        val imageViewLayoutParams = holder.containerView.findViewById<ImageView>(R.id.cover).layoutParams
        imageViewLayoutParams.height = adjustHeight.toInt()
        holder.containerView.findViewById<ImageView>(R.id.cover).setLayoutParams(imageViewLayoutParams)
    }
}
