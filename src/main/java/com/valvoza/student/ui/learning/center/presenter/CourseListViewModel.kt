package com.valvoza.student.ui.learning.center.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The learning centre's shared state: how far the mini player is lifted above the page's bottom bars. */
class CourseListViewModel : ViewModel() {
    val minApiOffsetY = MutableLiveData<Float>()

    val minApiOffsetYListener: (Float) -> Unit = { minApiOffsetY.value = it }
}
