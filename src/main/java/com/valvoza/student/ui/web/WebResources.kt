package com.valvoza.student.ui.web

/** The web module's resources, over R, under the names its code uses. */
object WebResources {
    object WebIds {
        val courseDetailsScrollView = R.id.courseDetailsScrollView
        val courseDetailsWebLayout = R.id.courseDetailsWebLayout
    }
    object WebLayouts {
        val courseDetailsFragment = R.layout.course_details_fragment
    }
}
