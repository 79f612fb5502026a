/*
 * Base class for widgets that inflate one layout resource and expose rootView as the
 * LayoutContainer root, so synthetic view lookups resolve inside it. Subclasses override
 * getLayoutId, and optionally order and elevated, to shape how inflateWidget builds the view.
 * inflateWidget does not store its result in rootView.
 */
package app.live.message2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.live.message2.WidgetLayoutHelper.applyElevation
import app.live.message2.WidgetLayoutHelper.wrapInBoard
import com.valvoza.student.ui.bigclass.widgets.BCWidgetOrder
import kotlinx.android.extensions.LayoutContainer

abstract class BigClassBaseWidget : LayoutContainer {
    var visible = true
    var rootView: View? = null
    open val interactive = false
    open val dismissible = true
    open val order = BCWidgetOrder.DEFAULT
    open val elevated = true
    var expanded = false

    val hasRootView get() = rootView != null

    override val containerView: View?
        get() = rootView

    open fun onPrepare() {}
    open fun onRelease() {}

    /**
     * Throws on the default id of -1. When elevated, the result is the board wrapper rather than
     * the widget view itself.
     */
    open fun inflateWidget(inflater: LayoutInflater, parent: ViewGroup): View {
        val layoutId = getLayoutId()
        if (layoutId <= 0) throw IllegalArgumentException("Invalid LayoutId $layoutId")
        val widgetView = inflater.inflate(layoutId, parent, false)
        return if (elevated) {
            widgetView.wrapInBoard(parent, order)
        } else {
            widgetView.applyElevation(order)
        }
    }

    @androidx.annotation.LayoutRes
    open fun getLayoutId(): Int = -1
}
