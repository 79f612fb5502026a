package com.valvoza.app.sdk.course.section

/** What a course page's section host hears: new course data, the title's scroll back to the top, and the page going away. */
interface SectionCallbacks {
    fun onSectionDataChanged(sectionData: CourseSection)
    fun release()
    /** Back to the first section (the audio page's title click). */
    fun scrollToTop()
}
