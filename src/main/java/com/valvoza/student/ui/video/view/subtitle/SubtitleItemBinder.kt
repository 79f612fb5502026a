/*
 * Binds one SubtitleItem to a list row. It shows the item's title, colors the text and shows or
 * hides a tag view based on the item's selected flag, and passes taps on the text to the listener
 * with the item and its position. When enlargeText is on, the row's position sets the text size,
 * so the rows can act as font-size samples.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import app.ext2.click
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.video.AppResources
import org.jetbrains.anko.textColor

class SubtitleItemBinder(
    @LayoutRes layoutRes: Int,
    @ColorInt private val selectedColor: Int,
    @ColorInt private val normalColor: Int,
    private var enlargeText: Boolean = false,
    private var itemClickListener: ((item: SubtitleItem, position: Int) -> Unit)? = null
) : MultiTypeBinder<SubtitleItem>(layoutRes) {

    override fun AdapterHolder.onBindData(
        data: SubtitleItem,
        position: Int
    ) {
        val tvFontSize = containerView.findViewById<ShapeTextView>(AppResources.VideoIds.tvFontSize)
        tvFontSize.text = data.title
        // The size depends only on position: rows 0, 1 and 2 get 24, 18 and 14 sp, and every later
        // row gets 16 sp, so position 3 shows 16 sp. With the flag off, the size from the layout
        // is left as it is.
        if (enlargeText) {
            when (position) {
                0 -> {
                    tvFontSize.textSize = 24f
                }

                1 -> {
                    tvFontSize.textSize = 18f
                }

                2 -> {
                    tvFontSize.textSize = 14f
                }

                else -> {
                    tvFontSize.textSize = 16f
                }
            }
        }
        // The color and the tag are set in both branches on every bind, because a recycled row
        // would otherwise keep the previous item's state.
        tvFontSize.textColor = if (data.selected) selectedColor else normalColor
        // The click handler is set again on each bind, so it reports the position from the latest
        // bind of that view.
        tvFontSize.click {
            itemClickListener?.invoke(data, position)
        }

        val ivSelectTag = containerView.findViewById<ImageView>(AppResources.VideoIds.ivSelectTag)
        ivSelectTag.visibility = if (data.selected) View.VISIBLE else View.GONE
    }
}
