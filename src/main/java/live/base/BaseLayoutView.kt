package live.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.extensions.LayoutContainer

/**
 * A piece of screen that a panel shows: its view is inflated from [getLayoutId] once and kept in [rootView]
 * (its views are reached through it); the panel calls [onViewReady] once it is attached and [onViewDestroyed]
 * before it goes.
 */
abstract class BaseLayoutView : LayoutContainer {
    var rootView: View? = null

    override val containerView: View?
        get() = rootView

    abstract fun getLayoutId(): Int

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(getLayoutId(), parent, false)

    open fun onViewReady() {}

    open fun onViewDestroyed() {}

    /** Whether the view shows. */
    var isVisible: Boolean
        get() = rootView?.visibility == View.VISIBLE
        set(value) {
            rootView?.visibility = if (value) View.VISIBLE else View.GONE
        }
}
