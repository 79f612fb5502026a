/*
 * Suspends and returns the raw result of UserCenterApi.logoutAccount.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi

suspend fun logoutAccount(): Any? = UserCenterApi.logoutAccount()
