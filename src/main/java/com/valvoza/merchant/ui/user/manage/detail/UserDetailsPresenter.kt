/*
 * Loads one user's details: setUserId stores the id, then loadUserDetails fetches it through
 * UserManageApi, maps it with UserDetailsMapper and lets launchRequest post the result or the
 * failure to the two LiveData fields the page observes.
 */
package com.valvoza.merchant.ui.user.manage.detail

import androidx.lifecycle.MutableLiveData
import app.user.model.UserDetails
import app.user.model.UserDetailsMapper
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.usermanage.UserManageApi

class UserDetailsPresenter : BasePresenter() {

    private val api = UserManageApi()

    private val mapper by lazy { UserDetailsMapper() }

    private lateinit var userId: String

    val detailsLiveData = MutableLiveData<BaseViewModel.Success<UserDetails>>()

    val errorMessageLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Call this before loadUserDetails, or reading the unset lateinit id throws.
     */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun loadUserDetails() {
        launchRequest(detailsLiveData, errorMessageLiveData) {
            mapper.toUserDetails(api.getUserDetails(userId)!!)
        }
    }
}
