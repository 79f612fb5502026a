package com.valvoza.student.ui.learning.center.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

// NewCourseFragment.updateLearnData 内 Flow.catch() 的处理:异常被忽略。
internal suspend fun <T> FlowCollector<T>.onUpdateLearnDataError(cause: Throwable) = Unit
