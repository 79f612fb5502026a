package com.valvoza.app.sdk.course.section

/** What a course page's section host hears: new course data, and the page going away. */
interface SectionCallbacks {
    fun onSectionDataChanged(sectionData: CourseSection)
    fun release()
}
