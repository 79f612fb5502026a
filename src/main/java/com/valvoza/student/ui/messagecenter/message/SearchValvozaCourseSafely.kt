package com.valvoza.student.ui.messagecenter.message

import com.valvoza.student.ui.search.bean.CourseSearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Only the error message is shown on the main thread; the search runs in the caller's context.
internal suspend fun searchValvozaCourseSafely(activity: MessageSearchActivity, keyword: String): CourseSearchInfo? =
    runCatching { searchValvozaCourse(activity.searchPresenter, keyword) }.onFailure { withContext(Dispatchers.Main) { showSearchError(it, "课程搜索异常：") } }.getOrNull()
