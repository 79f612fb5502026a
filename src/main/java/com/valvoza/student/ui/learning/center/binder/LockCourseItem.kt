/*
 * Pairs a locked course with whether its row is checked, and both fields can be changed.
 */
package com.valvoza.student.ui.learning.center.binder

import androidx.annotation.Keep
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LockCourse

@Keep
data class LockCourseItem(
    var checked: Boolean,
    var courseItem: LockCourse
)
