package com.valvoza.student.ui.coursedetailpage.model

/** Whether a course of a column has materials. */
data class ColumnMaterial(val resourceId: String?, val state: Int)
