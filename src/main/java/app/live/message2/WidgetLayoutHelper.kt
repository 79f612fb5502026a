/*
 * Stacks widget views on the Z axis by their BCWidgetOrder. The offset is the order's ordinal
 * times ELEVATION_STEP, applied either to a board container that wraps the view or to the view
 * directly.
 */
package app.live.message2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.layout.IQMUILayout
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder

object WidgetLayoutHelper {
    /**
     * Z向升高深度 {[com.qmuiteam.qmui.layout.IQMUILayout.getShadowElevation]}
     */
    const val ELEVATION_STEP = 2

    fun View.wrapInBoard(parent: ViewGroup, order: BCWidgetOrder): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating against parent without attaching gives the board layout params from that
        // parent; the caller decides where to add it.
        val board = inflater.inflate(R.layout.bigclass_widget_board, parent, false).apply {
            findViewById<QMUIFrameLayout>(R.id.container).addView(this@wrapInBoard)
            findViewById<QMUIFrameLayout>(R.id.container).applyElevation(order)
        }
        return board
    }

    /**
     * For example, an order with ordinal 3 gives 3 * 2 = 6.
     */
    fun getElevationOffset(order: BCWidgetOrder): Int = order.ordinal * ELEVATION_STEP

    fun View.applyElevation(order: BCWidgetOrder): View {
        if (this is IQMUILayout) {
            // The offset is added to the current value, so each repeated call raises the view
            // again.
            shadowElevation += getElevationOffset(order)
        } else {
            elevation += getElevationOffset(order)
        }
        return this
    }
}
