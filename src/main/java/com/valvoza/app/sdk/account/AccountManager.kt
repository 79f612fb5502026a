/*
 * A thin read-through to UserInfoStore for the id, avatar and nickname, with login state taken
 * from the store's token check.
 */
package com.valvoza.app.sdk.account

import app.account.UserInfoStore

object AccountManager {
    fun getUserId() = UserInfoStore.userInfo.b_user_id

    fun userId() = getUserId()

    fun avatarUrl() = UserInfoStore.avatarUrl

    fun nickname() = UserInfoStore.userInfo.nickname

    fun isLoggedIn() = app.account.store.AccountManager.hasLoginToken()
}
