package com.valvoza.student.ui.bigclass.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * Hands the room's user list to the regions of the classroom: the video column, the chat member
 * list and whoever observes the whole list (the board's own permissions).
 */
object RegionDataMgr {
    private var videoRegion: (ArrayList<UserInfo>) -> Unit = {}
    private var chatRegion: (List<UserInfo>) -> Unit = {}
    private val userList = MutableLiveData<List<UserInfo>>()

    fun videoRegionCall() = videoRegion

    fun chatRegionCall() = chatRegion

    fun regionUserList() = userList

    fun setVideoRegionCall(call: (ArrayList<UserInfo>) -> Unit) {
        videoRegion = call
    }

    fun setChatRegionCall(call: (List<UserInfo>) -> Unit) {
        chatRegion = call
    }

    fun observeUserList(owner: LifecycleOwner, observer: (List<UserInfo>) -> Unit) = userList.observe(owner, observer)
}
