/*
 * Loads member cards from the super member API on the presenter's coroutine scope and maps each
 * entry to a MemberCard. It publishes either the list or a failure through LiveData that only this
 * class can write.
 */
package com.valvoza.student.ui.supermember.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.app.sdk.core.service.consumer.supermember.SuperMemberApi
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.supermember.data.MemberCard
import kotlinx.coroutines.launch

class SVipPresenter : BasePresenter() {

    private val memberListLiveData = MutableLiveData<List<MemberCard>>()
    val memberList: LiveData<List<MemberCard>> = memberListLiveData

    private val failureLiveData = MutableLiveData<BaseViewModel.Failure>()
    val failure: LiveData<BaseViewModel.Failure> = failureLiveData

    fun fetchMemberList() {
        viewModelScope.launch {
            try {
                val result = SuperMemberApi.getMemberList().parse()?.memberList
                    ?.map {
                        // Null fields become empty strings. The validity text is the expired label
                        // when the entry is expired; otherwise it is the long-term label for
                        // period type 1, or else the formatted expire time, or empty if that time
                        // is null.
                        MemberCard(
                            it.appId.orEmpty(),
                            it.shopName.orEmpty(),
                            it.shopLogo.orEmpty(),
                            it.title.orEmpty(),
                            it.appId.orEmpty(),
                            if (it.isExpired == true) {
                                "已过期"
                            } else {
                                when {
                                    it.periodType == 1 -> {
                                        "长期有效"
                                    }
                                    else -> it.expireTime?.formatExpireTime()
                                }
                            }.orEmpty(),
                            it.url.orEmpty(),
                            it.isExpired == true,
                        )
                    }.orEmpty()
                // postValue can be called off the main thread. A null response or null list posts
                // an empty list.
                memberListLiveData.postValue(result)
            } catch (t: Throwable) {
                // Errors from the call, parsing or mapping are posted as a failure instead of a
                // list.
                failureLiveData.postValue(t.toFailure())
            }
        }
    }
}
