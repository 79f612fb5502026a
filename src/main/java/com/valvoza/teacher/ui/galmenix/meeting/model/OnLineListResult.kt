/*
 * Pairs a list of online students with whether a search produced it.
 */
package com.valvoza.teacher.ui.galmenix.meeting.model

import androidx.annotation.Keep

@Keep
data class OnLineListResult(
    val isSearch: Boolean,
    val list: List<OnlineStudentEntry>
)
