/*
 * A RecyclerView whose height grows with its content but stops at 384dp, after which the list
 * scrolls.
 */
package com.valvoza.merchant.ui.account.fragment.associate.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.dpToPx

open class MaxHeightRV @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private var maxHeightPx = dpToPx(384f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Whatever height spec the parent gives is dropped. It is replaced by an AT_MOST spec at
        // maxHeightPx, so the measured height is the content height, capped at that value.
        super.onMeasure(
            /*widthSpec = */widthMeasureSpec,
            /*heightSpec = */View.MeasureSpec.makeMeasureSpec(maxHeightPx, View.MeasureSpec.AT_MOST)
        )
    }
}
