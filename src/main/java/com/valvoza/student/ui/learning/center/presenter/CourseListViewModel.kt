package com.valvoza.student.ui.learning.center.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The learning centre's shared state: the shop it shows, and how far the mini player is lifted above the page's bottom bars. */
class CourseListViewModel : ViewModel() {
    val minApiOffsetY = MutableLiveData<Float>()

    private var offsetYChanged: ((Float) -> Unit)? = null

    val minApiOffsetYListener: (Float) -> Unit = { minApiOffsetY.value = it; offsetYChanged?.invoke(it) }

    /** [listener] hears every later offset (the shop page moves its mini player with it). */
    fun setOnOffsetYChanged(listener: (Float) -> Unit) { offsetYChanged = listener }

    /** The shop the page shows, and the student's id in it. */
    private var appId: String? = null
    var cUserId: String? = null
    var shopName: String? = null
    var shopDesc: String? = null

    fun getAppId() = appId
    fun currentAppId() = appId
    fun updateAppId(id: String?) { appId = id }
    fun updateCUserId(id: String?) { cUserId = id }
    fun getUserId() = cUserId
}
