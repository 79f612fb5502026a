package com.valvoza.merchant.ui.user.center

import app.log.logDebug

object UserCenterHelper {
    fun showGuide() = logDebug("user center guide: none")

    /** Clears the account and restarts into sign-in. */
    fun logout() = com.valvoza.merchant.core.account.CharacterManager.logout()

    /** Forgets the signed-in user's profile and shop. */
    fun clearUserInfo() = app.account.UserInfoStore.resetUserInfo()
}
