package com.valvoza.app.sdk.course.section

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import kotlinx.android.extensions.LayoutContainer

/**
 * One block of a course detail page (its tab and its content view) under CourseTabSectionController.
 * The sections name the same steps otherwise: layoutId, onCreate/initView, bindSection, setContentVisible/setSectionVisible.
 */
abstract class SectionItem : LayoutContainer {
    private var tab: CourseTabSectionController.SectionTab? = null
    private var contentView: View? = null

    /** The page the section sits on, from attach on. */
    var hostActivity: FragmentActivity? = null
        private set

    fun setTab(tab: CourseTabSectionController.SectionTab) { this.tab = tab }
    fun getTab() = tab
    fun setContentView(view: View) { contentView = view }
    fun getContentView() = contentView
    override val containerView: View? get() = contentView

    fun requireHostActivity() = checkNotNull(hostActivity)

    open fun attach(activity: FragmentActivity) { hostActivity = activity }
    /** The content layout, or 0 for a section without a view. */
    open fun getLayoutId(): Int = layoutId()
    open fun layoutId(): Int = 0
    open fun setup(activity: FragmentActivity) = onCreate(activity)
    open fun onCreate(activity: FragmentActivity) = initView(activity)
    open fun initView(activity: FragmentActivity) {}
    /** Whether the section (and its tab) starts shown. */
    open fun getInitialState(): Boolean = true
    /** Shows or hides the section's view and its tab. */
    open fun applyState(visible: Boolean) {
        contentView?.isVisible = visible
        tab?.run { if (visible) show() else hide() }
    }
    fun setContentVisible(visible: Boolean) = applyState(visible)
    fun setSectionVisible(visible: Boolean) = applyState(visible)
    open fun onSectionDataChanged(sectionData: CourseSection) = bindSection(sectionData)
    open fun bindSection(sectionData: CourseSection) {}
    /** Whether the section takes the page's bottom bar (comments use it for their count and input). */
    open fun usesBottomBar() = false
    open fun release() {}
}
