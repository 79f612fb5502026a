package com.valvoza.student.ui.learning.center.api

import androidx.lifecycle.MutableLiveData

/** Tells the learning centre's pages that the WeChat binding changed, so they reload their recommendations. */
object CourseApiHolder {
    val liveData = MutableLiveData<Boolean>()
    val courseApi get() = CourseApi

    object CourseApi {
        /** Posted true when a course tab's list changed (a course opened moved into recent learning). */
        val loadingState = MutableLiveData<Boolean>()

        fun wxCallback() = liveData

        fun getCheckedLiveData() = liveData
    }
}
