package com.valvoza.merchant.core.account.business

import app.account.UserInfoStore

/** The signed-in business account: the stored UserInfo. */
object BusinessAccountManager {
    fun currentAccount(): UserInfo = UserInfoStore.userInfo
}
