/*
 * Suspends on AccountUIApi.requestUserInfo and returns its Boolean result unchanged.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.merchant.ui.account.AccountUIApi

suspend fun UserCenterFragment2.refreshUserInfoSuccess(): Boolean {
    return AccountUIApi.requestUserInfo()
}
