/*
 * Holds main-screen UI state as LiveData fields and runs network checks that update some of them.
 * refreshTeacherEnter posts its result into the private unreadCount, which tabSelected exposes as
 * the same object. setBadgeCount feeds badgeCountLive. getMessageCount and checkShowAI are suspend
 * calls that return their results to the caller instead of posting them.
 */
package com.valvoza.app.ui.main.api

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.base.tools.ext.isNetworkConnected
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.home.ShowAIResponse
import com.valvoza.merchant.sdk.core.service.live_new.LiveNewApi
import com.valvoza.merchant.sdk.core.service.message.MessageApi
import com.valvoza.merchant.sdk.core.service.message.model.MessageCountInfo
import com.valvoza.merchant.sdk.core.service.message.model.MessageCountItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MainLiveData : BasePresenter() {

    val progress = MutableLiveData<Float>()
    val aiShown = MutableLiveData<Boolean>()
    val teacherEnter = MutableLiveData<Boolean>()
    val liveStarted = MutableLiveData<Boolean>()
    val bannerShown = MutableLiveData<Boolean>()
    val commentEnabled = MutableLiveData<Boolean>()
    val fullScreen = MutableLiveData<Boolean>()
    val messageVisible = MutableLiveData<Boolean>()
    val teacherShown = MutableLiveData<Boolean>()
    /** True asks the main screen to switch to its user-centre tab. */
    val tabSwitchLive = MutableLiveData<Boolean>()
    private val unreadCount = MutableLiveData<Boolean>()


    /**
     * This starts as the same instance as unreadCount, so observers see refreshTeacherEnter's
     * results unless the property is reassigned.
     */
    var tabSelected = unreadCount

    private val badgeCount = MutableLiveData<Int>()
    val badgeCountLive: MutableLiveData<Int> = badgeCount

    var retryAction: (() -> Unit)? = null

    fun setBadgeCount(count: Int) {
        // postValue lets this be called from any thread, such as the IO dispatcher.
        badgeCount.postValue(count)
    }

    fun refreshTeacherEnter(){
        viewModelScope.launch(Dispatchers.IO) {
            // With no network nothing is posted, so observers keep the previous value.
            if (!isNetworkConnected()) return@launch
            try {
                // Each fetch reads only the first page of five, and a flag is true only when the
                // returned list is non-null and non-empty.
                val hasLiveOnlineList = LiveNewApi.fetchAliveList(state = "action", page = 1, pageSize = 5)?.isNotEmpty() == true
                val hasUnStopList = LiveNewApi.fetchAliveList(state = "stopped", page = 1, pageSize = 5)?.isNotEmpty() == true

                var hasUnStartList = false
                // Every emission of the flow overwrites the flag, so the last emitted value
                // decides it. A missing list gives 0 > 0, which is false.
                LearnCenterApi.getClassList(start_time = "", end_time = "", page = 1, page_size = 5, role_state = 2, lesson_state = 0, type = 0, app_id = "")
                    .collect { cached ->
                        hasUnStartList = cached.data?.data?.asJsonObject?.getAsJsonArray("list")?.size() ?: 0 > 0
                    }
                // This is true when any one of the three checks found entries.
                unreadCount.postValue(hasLiveOnlineList || hasUnStopList || hasUnStartList)
            }catch (e: Throwable){
                unreadCount.postValue(false)
            }
        }
    }

    /**
     * Builds a MessageCountInfo from the response by replacing null strings with "" and null
     * numbers with 0, with bizId filling the first two positions. A null response gives null, and
     * a missing list gives an empty list.
     */
    suspend   fun getMessageCount(): MessageCountInfo? {
        return try {
            MessageApi.getMessageList()?.let { resp ->
                MessageCountInfo(
                    dataList = resp.list?.map { item ->
                        MessageCountItem(
                            item.bizId ?: "",
                            item.bizId ?: "",
                            item.title ?: "",
                            item.content ?: "",
                            item.createTime ?: "",
                            item.jumpUrl ?: "",
                            item.readStatus ?: 0,
                            item.appId ?: "",
                            item.msgType ?: "",
                            item.imgUrl ?: "",
                            item.msgCount ?: 0,
                            item.showType ?: 0
                        )
                    } ?: emptyList(),
                    unReadCount = resp.unReadCount ?: 0
                )
            }
        } catch (e: Throwable) {
            // A thrown error also gives null, so callers cannot tell it apart from a null
            // response.
            null
        }
    }
    // 检查是否显示AI
    suspend fun checkShowAI(): Pair<ShowAIResponse.Data?, Throwable?> {
        // Exactly one side of the pair is set: the data on success, or the Throwable on failure.
        var result: Pair<ShowAIResponse.Data?, Throwable?> = null to null
        try {
            result = LearnCenterApi.isShowAI() to null
        } catch (e: Throwable) {
            result = null to e
        }
        return result
    }

}
