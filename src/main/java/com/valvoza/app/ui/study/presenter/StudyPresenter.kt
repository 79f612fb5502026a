/*
 * Loads data for a study screen and passes results back through callbacks or LiveData. Each method
 * starts its own coroutine in viewModelScope or suspends, and catches its own errors so the caller
 * always gets a result. The only shared state is hasLivingData, which getLiving sets. Callbacks
 * run on different threads, depending on the method.
 */
package com.valvoza.app.ui.study.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.core.service.consumer.PushApi
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.core.service.consumer.mystudy.model.MyStudyModel
import app.storage.AppContextHolder
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.push.PushReminder
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.shop.sdk.core.service.message.ShopMessageApi
import com.valvoza.student.ui.search.api.SearchMainUIApi
import com.valvoza.xecommon.utils.NetworkUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyPresenter : BasePresenter() {
    companion object {
        const val TYPE_RECORD = 1

        const val TYPE_REPLAY = 1
        const val TYPE_LIVE = 2
    }

    /**
     * Posted only after getLiving succeeds; true when the living list has items.
     */
    val hasLivingData = MutableLiveData<Boolean>()

    /**
     * Both callbacks run on the IO dispatcher, not the main thread.
     */
    fun checkPageContent(
        onEmptyPage: () -> Unit,
        onNonEmptyPage: () -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var noShopFlag = false
                val data = ShopApi.getShopList()
                // True only when the list exists and is empty; a null response or null list counts
                // as having shops.
                noShopFlag = data?.list?.size == 0
                val shopList = MyStudyApi.fetchCourse()
                // Shows the empty page only when both the shop list and the courses are empty.
                if (shopList.isNullOrEmpty() && noShopFlag) {
                    onEmptyPage.invoke()
                } else {
                    onNonEmptyPage.invoke()
                }
            } catch (e: Throwable) {
                // Any error, including one thrown by onEmptyPage, falls back to the non-empty
                // page.
                onNonEmptyPage.invoke()
            }
        }
    }

    fun getLiving(
        onSuccess: ((Map<Int, List<MyStudyModel.MyStudyItem>>) -> Unit)? = null,
        failure: () -> Unit,
    ) {
        viewModelScope.launch {
            // the living list is kept under key 1
            val livingRecord = LinkedHashMap<Int, List<MyStudyModel.MyStudyItem>>()
            try {
                MyStudyApi.getLiveList(1)?.let {
                    if (it.isNotEmpty()) {
                        livingRecord[1] = it
                    }
                }
            } catch (e: Throwable) {
                failure.invoke()
                return@launch
            }
            // The map may be empty; it holds key 1 only when the list had items.
            onSuccess?.invoke(livingRecord)
            val livingList = livingRecord[1]
            hasLivingData.postValue(!livingList.isNullOrEmpty())


        }
    }

    suspend fun getShopMessageNum(): Pair<Int?, Throwable?> {
        return try {
            val msgNumRes2 = ShopMessageApi.getHomePageMessageNum()
            // On success the error is null; on failure the count is null and the error is
            // returned.
            msgNumRes2.num to null
        } catch (e: Throwable) {
            null to e
        }
    }

    fun reqHint(
        onSuccess: suspend (PushReminder.Item) -> Unit,
        onFail: suspend () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val hint = PushApi.getPushHint()
                // A null hint or one with empty text calls onFail.
                if (hint?.text.isNullOrEmpty()) {
                    onFail.invoke()
                } else {
                    // Errors thrown inside either callback are also caught below.
                    onSuccess.invoke(hint!!)
                }
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
    }

    fun syncMyAllShopListsSet(call: ((Boolean) -> Unit)) {
        // When offline, the callback runs at once on the caller's thread; otherwise it runs on
        // Main.
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getContext())) {
            showToast("网络异常")
            call.invoke(false)
            return
        }
        viewModelScope.launch {
            try {
                val isRequestSuccess = SearchMainUIApi.syncSearchData()
                withContext(Dispatchers.Main) {
                    call.invoke(isRequestSuccess)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    call.invoke(false)
                }
            }
        }
    }

}
