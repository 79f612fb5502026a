package com.valvoza.app.sdk.course.section

import android.view.View
import androidx.fragment.app.FragmentActivity

/** One block of a course detail page (its tab and its content view) under CourseTabSectionController. */
abstract class SectionItem {
    private var tab: CourseTabSectionController.SectionTab? = null
    private var contentView: View? = null

    fun setTab(tab: CourseTabSectionController.SectionTab) { this.tab = tab }
    fun getTab() = tab
    fun setContentView(view: View) { contentView = view }
    fun getContentView() = contentView

    abstract fun attach(activity: FragmentActivity)
    /** The content layout, or 0 for a section without a view. */
    abstract fun getLayoutId(): Int
    abstract fun setup(activity: FragmentActivity)
    /** Whether the section (and its tab) starts shown. */
    abstract fun getInitialState(): Boolean
    abstract fun applyState(visible: Boolean)
    abstract fun onSectionDataChanged(sectionData: CourseSection)
    abstract fun release()
}
