package com.valvoza.student.ui.course.interaction.model

/** One interaction tool of a course: its list page, how many there are, its kind and (for one) its page. */
data class InteractionItem(
    val listUrl: String,
    val count: Int,
    val type: InteractionType,
    val itemUrl: String
)

typealias CourseInteraction = InteractionItem
