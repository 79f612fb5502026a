package com.valvoza.app.sdk.course.section.fragment

import androidx.fragment.app.Fragment

/** What a course-section fragment offers its host: itself as a fragment and its cached views to drop. */
interface CourseSectionPage {
    fun injectDependencies() {}

    fun asFragment(): Fragment

    fun clearViewCache()
}
