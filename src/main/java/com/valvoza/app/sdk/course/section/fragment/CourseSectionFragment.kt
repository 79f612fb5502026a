/*
 * Base for course section fragments that hands dependency injection to CourseSectionPage and
 * caches view lookups by id until the view is destroyed.
 */
package com.valvoza.app.sdk.course.section.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.valvoza.base.ui.base.BaseFragment

abstract class CourseSectionFragment : BaseFragment(), CourseSectionPage {

    private val viewCache = mutableMapOf<Int, View>()

    override fun injectDependencies() {
        // The qualified super call runs CourseSectionPage's injectDependencies, not
        // BaseFragment's.
        super<CourseSectionPage>.injectDependencies()
    }

    fun findCachedViewById(id: Int): View? {
        // A miss is not cached, so an id that is absent now, or asked for before the view exists,
        // is searched for again on the next call.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun asFragment(): Fragment = this

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
