package com.valvoza.student.ui.course.api

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.valvoza.app.sdk.course.bottombar.CourseBottomBar
import com.valvoza.app.sdk.course.section.SectionItem
import com.valvoza.student.ui.course.bottombar.CourseBottomBarLayout
import com.valvoza.student.ui.course.comment.CourseCommentTabSection
import com.valvoza.student.ui.course.interaction.CourseInteractionTabSection
import com.valvoza.student.ui.course.material.CourseMaterialTabSection

/** The parts a course detail page takes from the course module: its bottom bar and its tab sections. */
object CourseUIApi {

    fun detailProvider(): DetailProvider? = DetailProvider

    object DetailProvider {
        /** Adds the bottom bar (share, catalogue, comment entry) to the page's container. */
        fun createBottomBar(activity: FragmentActivity, container: ViewGroup): CourseBottomBar =
            CourseBottomBarLayout(activity).also { container.addView(it) }

        /**
         * The sections in tab order, named by their tabs; the comment section takes the bottom bar
         * (its input and comment count).
         */
        fun createSections(bottomBar: CourseBottomBar?): List<Pair<String, SectionItem?>> =
            listOf(
                "互动" to CourseInteractionTabSection(),
                "评论" to CourseCommentTabSection(bottomBar),
                "资料" to CourseMaterialTabSection(),
            )
    }
}
