package com.valvoza.student.ui.learning.center.api

import androidx.lifecycle.MutableLiveData

/** Tells the learning centre's pages that the WeChat binding changed, so they reload their recommendations. */
object CourseApiHolder {
    val liveData = MutableLiveData<Boolean>()

    object CourseApi {
        fun wxCallback() = liveData

        fun getCheckedLiveData() = liveData
    }
}
