package com.valvoza.merchant.ui.user.center.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi
import notice.model.NoticeSettingItem

class UserCenterPresenter : BasePresenter() {

    val successLiveData = MutableLiveData<Success<List<NoticeSettingItem>>>()

    val failureLiveData = MutableLiveData<Failure>()

    private val feedbackLiveData = MutableLiveData<Success<String?>>()

    fun successLiveData(): LiveData<Success<String?>> = feedbackLiveData

    fun failureLiveData(): LiveData<Failure> = failureLiveData

    fun loadData() = request(successLiveData, failureLiveData) {
        UserCenterApi.getUserPushConfig(UserShopManager.currentAppIdOrEmpty).orEmpty().map {
            NoticeSettingItem().apply {
                text = it.class_name
                type = it.class_id
                checkedState = it.push_state
            }
        }
    }

    fun updatePushConfig(type: Int, pushState: Int) =
        launchForResult { UserCenterApi.setUserPushConfig(UserShopManager.currentAppIdOrEmpty, type, pushState) }

    fun submitFeedback(content: String, contact: String) = request(feedbackLiveData, failureLiveData) {
        UserCenterApi.userFeedBack(UserShopManager.currentAppIdOrEmpty, content, contact, CharacterManager.CHARACTER_BUSINESS)
    }
}
