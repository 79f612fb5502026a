package com.valvoza.app.sdk.course.section

/** A section's tab: a section without content hides it. */
interface SectionTabHandle {
    fun hide()
    fun show()
}
