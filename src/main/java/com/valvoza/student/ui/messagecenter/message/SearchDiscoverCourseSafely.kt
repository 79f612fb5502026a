package com.valvoza.student.ui.messagecenter.message

import android.util.Log
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Only the error message is shown on the main thread; the search runs in the caller's context.
internal suspend fun searchDiscoverCourseSafely(activity: MessageSearchActivity, keyword: String): DiscoverCourseSearchInfo? {
    Log.d("PageCount", "MessageSearchActivity")
    // A failure shows a toast and then returns null, so callers get null instead of an exception.
    return runCatching { searchDiscoverCourse(activity.searchPresenter, keyword) }.onFailure { withContext(Dispatchers.Main) { showSearchError(it, "内容搜索异常：") } }.getOrNull()
}
