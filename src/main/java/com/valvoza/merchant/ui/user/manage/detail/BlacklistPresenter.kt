package com.valvoza.merchant.ui.user.manage.detail

import androidx.lifecycle.LiveData
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.usermanage.UserManageApi

class BlacklistPresenter : BaseViewModel() {
    private val api = UserManageApi()

    // The flag passed to the API selects adding (true) or removing (false) the user.
    fun addToBlacklist(userId: String) = launchRequest { api.setBlacklist(userId, true) }

    /**
     * Removal shares the add call, so changing that call's signature affects both actions.
     */
    fun removeFromBlacklist(userId: String) = launchRequest { api.setBlacklist(userId, false) }
}
