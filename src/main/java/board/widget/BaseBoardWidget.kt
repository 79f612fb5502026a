/*
 * Abstract base for board widgets: createView inflates layoutId, then either wraps the view in the
 * board frame or applies elevation from order. Child lookups depend on rootView, because
 * containerView reads it. findCachedView searches under that root and stores each result in a map
 * that is created on first use. Subclasses supply layoutId or override createView, and can hook
 * onViewCreated and onHidden.
 */
package board.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import androidx.annotation.LayoutRes
import java.util.HashMap
import kotlinx.android.extensions.LayoutContainer

/**
 * 板书模块 Widget 基类。
 *
 * 提供 rootView 缓存、控件 findViewById 缓存、层级（order）控制等能力。
 */
abstract class BaseBoardWidget : LayoutContainer {

    /**
     * 控件布局 ID，默认 -1。
     * 未改写 [createView] 时子类必须返回有效 layoutId。
     */
    @get:LayoutRes
    open val layoutId: Int
        get() = -1

    /** Widget 的层级，决定覆盖顺序。 */
    open val order: BCWidgetOrder = BCWidgetOrder.DEFAULT

    /** 是否将根 View 包装在板书外框中，默认开启。 */
    open val wrapView: Boolean = true

    open val shadowEnabled: Boolean = false

    open val defaultVisible: Boolean = true

    var rootView: View? = null

    var enabled: Boolean = true

    var ready: Boolean = false

    private var viewCache: HashMap<Int, View?>? = null

    val hasRootView: Boolean
        get() = rootView != null

    /**
     * 创建根 View。默认按 [layoutId] 加载布局，再按 [wrapView] 包装进板书外框或直接按 [order] 设置 elevation。
     * 子类若需要完全自定义，可覆写本方法。
     */
    open fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val id = layoutId
        // Throws IllegalArgumentException while layoutId keeps its -1 default, so subclasses must
        // override either layoutId or createView.
        require(id > 0) { "Invalid LayoutId $id" }
        // Passing false only borrows the parent's layout params; the view is not attached here.
        val view = inflater.inflate(id, parent, false)
        return if (wrapView) {
            view.wrapInBoard(parent, order)
        } else {
            view.applyElevation(order)
        }
    }

    /** 清空控件缓存。 */
    open fun clearViewCache() {
        // Cached views belong to the tree they were found in, so clear the cache after replacing
        // rootView or stale views are returned.
        viewCache?.clear()
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // An absent key and a cached null both trigger findViewById again, so misses are retried
        // rather than remembered.
        if (view == null) {
            // With no rootView the method returns null and caches nothing.
            val container = containerView ?: return null
            view = container.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Forwards rootView so lookups always search the current root.
     */
    override val containerView: View? get() = rootView

    open fun onViewCreated() {}

    open fun onHidden() {}
}
