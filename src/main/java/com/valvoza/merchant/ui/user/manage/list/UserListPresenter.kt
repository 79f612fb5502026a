/*
 * Fetches pages of users of one type, ten per page and optionally sorted by total spend or last
 * purchase. Each user is mapped to a UserItem, and loadPage posts the page to userList or the
 * failure to userListError.
 */
package com.valvoza.merchant.ui.user.manage.list

import androidx.lifecycle.MutableLiveData
import app.user.model.UserItem
import app.user.model.UserItemMapper
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.usermanage.UserManageApi

class UserListPresenter : BasePresenter() {

    private val api = UserManageApi()

    private val mapper by lazy { UserItemMapper() }

    val userList = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<UserItem>>>()

    val userListError = MutableLiveData<BaseViewModel.Failure>()

    /** [cumulativeSort] / [recentConsumeSort]: "asc" or "desc" to order by total spend / last purchase. */
    fun loadUserList(
        userType: String, page: Int = 1, isLoadMore: Boolean = false,
        cumulativeSort: String? = null, recentConsumeSort: String? = null
    ) {
        loadPage(userList, userListError, isLoadMore) {
            api.getUserList(userType, cumulativeSort, recentConsumeSort, page = page, pageSize = 10)!!.let {
                // The DataPage flag is true when the response's isLastPage is 0, and a missing
                // list becomes an empty page.
                BaseViewModel.DataPage(it.page.toInt(), it.isLastPage == 0, it.list?.map { user -> mapper.toUserItem(user) }.orEmpty())
            }
        }
    }
}
