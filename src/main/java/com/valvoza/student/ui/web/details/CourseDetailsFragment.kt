/*
 * A lazily loaded fragment that shows course details in a web layout and can scroll that content
 * back to the top. showCourseDetails hands the layout to CourseDetailWebApi.show. scrollToTop
 * finds the scroll view through findCachedView. onDestroyView empties the cache, so views from a
 * destroyed view tree are not returned later.
 */
package com.valvoza.student.ui.web.details

import android.view.View
import android.view.ViewGroup
import app.ext2.copyText
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.scrollview.XEScrollView
import com.valvoza.student.ui.web.WebResources
import com.valvoza.student.ui.web.api.CourseDetailWebApi

class CourseDetailsFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int {
        return WebResources.WebLayouts.courseDetailsFragment
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var contentView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun showCourseDetails(contentText: String?, imgVisible: Boolean) {
        // If the fragment has no view, or the layout id is not found, the method returns without
        // showing anything. The page-height callback is given but ignores both values.
        CourseDetailWebApi.show(view?.findViewById<ViewGroup>(WebResources.WebIds.courseDetailsWebLayout) ?: return, contentText, this, imgVisible, onPageHeightChange = { _, _ ->
        })
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop() {
        // Because of the nullable cast, a missing view makes this a no-op. If the id maps to a
        // view that is not an XEScrollView, the cast throws a ClassCastException.
        val xeScrollView = findCachedView(WebResources.WebIds.courseDetailsScrollView) as XEScrollView?
        xeScrollView?.smoothScrollTo(0, 0)
    }

    /**
     * This lookup goes through the fragment's view, so it returns null, and caches nothing, before
     * the view is created or after it is destroyed.
     */
    fun findCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId)
            if (cached != null) {
                viewCache[viewId] = cached
            }
        }
        return cached
    }
}
