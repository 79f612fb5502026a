/*
 * Base for views with one root view and a loaded flag; containerView exposes rootView for
 * LayoutContainer lookups.
 */
package ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.extensions.LayoutContainer

abstract class BaseView : LayoutContainer {

    override val containerView: View?
        get() = rootView

    var rootView: View? = null

    var isLoaded = false
        private set

    fun hasRootView(): Boolean {
        return rootView != null
    }

    /**
     * Default -1 makes inflateView throw unless a subclass supplies a positive id or overrides
     * inflateView.
     */
    open val layoutId: Int
        get() = -1

    fun setLoaded(value: Boolean) {
        isLoaded = value
    }

    open fun inflateView(inflater: LayoutInflater, root: ViewGroup): View {
        val layoutId = layoutId
        if (layoutId > 0) {
            // attachToRoot false: root only supplies layout params, and the caller adds the view.
            return inflater.inflate(layoutId, root, false)
        }
        throw IllegalArgumentException("Invalid LayoutId $layoutId")
    }

    open fun onViewCreated() {}

    open fun onDestroyView() {}
}
