package com.valvoza.teacher.ui.torvotra.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.teacher.ui.torvotra.model.UserInfo

/**
 * The classroom's regions (video column, interaction, introduction): the room's user list goes to each
 * region's updater; listeners hear every new video list. Tied to the classroom's lifecycle by observe.
 */
object RegionDataMgr : DefaultLifecycleObserver {
    private val listeners = ArrayList<(List<UserInfo>) -> Unit>()
    private val userUpdate: (UserInfo) -> Unit = { info -> regionLiveData.value = info }

    var videoRegionUpdater: (ArrayList<UserInfo>) -> Unit = { list -> listeners.toList().forEach { it(list) } }
    var interactionRegionUpdater: (List<UserInfo>) -> Unit = {}
    val introRegionList = MutableLiveData<List<UserInfo>>()
    val regionLiveData = MutableLiveData<UserInfo>()
    private val userLeave = MutableLiveData<UserInfo>()

    val instance get() = this

    fun addListener(listener: (List<UserInfo>) -> Unit) = listeners.add(listener)

    fun userUpdateCallback() = userUpdate

    fun userLeaveLiveData() = userLeave

    /** One user's state changed (stage, auth): the regions show that row again. */
    fun regionChanged(info: UserInfo) = listeners.toList().forEach { it(listOf(info)) }

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    override fun onDestroy(owner: LifecycleOwner) {
        listeners.clear()
        interactionRegionUpdater = {}
    }
}
