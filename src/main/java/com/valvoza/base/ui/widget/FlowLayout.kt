/*
 * Places children left to right and starts a new row when the next child would pass the width,
 * making each row as tall as its tallest child. onMeasure and onLayout repeat the same walk, so
 * positions agree with the measured height. setTags appends views, while setLabels replaces all of
 * them.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

open class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    interface OnLabelClickListener {
        fun onItemClick(text: String?)
        fun onLabelClose(label: String?)
    }

    interface OnTagClickListener {
        fun onTagClick(text: String)
    }

    /** Adds one text view per tag after the present children; a tap reports its text. */
    open fun setTags(list: List<String>, listener: OnTagClickListener?) {
        list.forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                // Padding values are raw pixels, not dp.
                setPadding(24, 12, 24, 12)
                setOnClickListener { listener?.onTagClick(tag) }
            })
        }
    }

    fun setLabels(labels: List<String>, listener: OnLabelClickListener) {
        removeAllViews()
        labels.forEach { label ->
            addView(TextView(context).apply {
                text = label
                setPadding(24, 12, 24, 12)
                setOnClickListener { listener.onItemClick(label) }
                // Returning true consumes the long press, so no click fires on release.
                setOnLongClickListener { listener.onLabelClose(label); true }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // x > 0 puts a child wider than the row on a row of its own, without an empty row
            // before it. For example, with width 300 and children 120, 120 and 100, the third
            // child wraps at x 240.
            if (x > 0 && x + child.measuredWidth > width) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // Height is the last row's top plus its tallest child, fitted to the parent's limit by
        // resolveSize.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The same wrap rule uses r - l as the width, so rows break where the measure pass
            // assumed.
            if (x > 0 && x + child.measuredWidth > r - l) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
