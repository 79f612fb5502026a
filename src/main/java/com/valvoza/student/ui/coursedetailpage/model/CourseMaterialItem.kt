package com.valvoza.student.ui.coursedetailpage.model

/** One material of a course, as the materials tab lists it. */
data class CourseMaterialItem(
    val resourceId: String?,
    val title: String?,
    val fileType: Int,
    val fileUrl: String?,
    val fileSize: Long,
    val coverUrl: String?,
    val resourceType: Int = 0
)
