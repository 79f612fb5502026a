package board.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder

/** 所有 board widget 共享的 elevation 步进单位。 */
const val ELEVATION_STEP = 2

/**
 * 将 View 放入板书外框（[R.layout.torvotra_widget_board]）的 container 中，
 * 并按层级设置 container 的 elevation，返回外框根 View。
 */
fun View.wrapInBoard(parent: ViewGroup, order: BCWidgetOrder): View {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val wrapper = inflater.inflate(R.layout.torvotra_widget_board, parent, false)
    // Elevation goes on the container, not on this view, so the wrapped view keeps its own
    // elevation.
    wrapper.findViewById<QMUIFrameLayout>(R.id.container).addView(this)
    wrapper.findViewById<QMUIFrameLayout>(R.id.container).applyElevation(order)
    return wrapper
}

/**
 * 根据层级设置 Z 轴覆盖顺序。
 *
 * 支持 shadowElevation 的布局调整 shadowElevation，其余 View 调整 [android.view.View.setElevation]。
 */
fun View.applyElevation(order: BCWidgetOrder): View {
    // Adds to the current value rather than setting it, so repeated calls stack; ordinal 3 adds 6.
    if (this is com.qmuiteam.qmui.layout.IQMUILayout) {
        setShadowElevation(getShadowElevation() + ELEVATION_STEP * order.ordinal)
    } else {
        setElevation(getElevation() + ELEVATION_STEP * order.ordinal)
    }
    return this
}
