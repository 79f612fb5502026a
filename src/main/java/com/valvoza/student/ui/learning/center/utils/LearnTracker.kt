package com.valvoza.student.ui.learning.center.utils

import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Learning-list exposure tracking: remembers (across runs) the courses already reported. */
object LearnTracker {
    private val reported = mutableSetOf<String>()

    /** Loads the courses already reported from storage, once before the lists show. */
    suspend fun initCache() = withContext(Dispatchers.IO) {
        reported.addAll(SPUtils.getInstance("learn_tracker").getStringSet("reported", emptySet()))
    }
}
