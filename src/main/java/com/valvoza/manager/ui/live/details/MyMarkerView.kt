/*
 * Shows a chart marker popup centred above the touched point, with the entry's x as an HH:mm time
 * and its y as a whole-number count. Child views are looked up once and then kept in a map.
 */
package com.valvoza.manager.ui.live.details

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.valvoza.manager.ui.live.R

class MyMarkerView(context: Context, layoutResource: Int) :
    MarkerView(context, layoutResource) {

    override fun refreshContent(entry: Entry, highlight: Highlight) {
        (getCachedView(R.id.tv_content) as TextView).text =
            TimeUtils.millis2String(entry.x.toLong(), "HH:mm") + "\n人数:" + entry.y.toInt()
        super.refreshContent(entry, highlight)
    }

    fun formatDate(value: Float): String {
        // Counts back from 30 days: value 28 gives 2 days before now.
        val dayMillis = (30 - value.toInt()).toLong() * 24 * 60 * 60 * 1000
        return DateFormat.format("MM月dd日", System.currentTimeMillis() - dayMillis).toString()
    }

    override fun getOffset(): MPPointF {
        // Moving left by half the width and up by the full height puts the marker's bottom centre
        // on the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            // When the view is missing, the function returns null and stores nothing, so the next
            // call searches again.
            findViewById<View>(resId) ?: return null
        }
    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
