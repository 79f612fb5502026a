package com.valvoza.app.sdk.download

import app.account.store.AccountManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager

/**
 * The providers are lambdas, so each call reads the current account values rather than ones
 * captured at startup.
 */
object DownloadSDK {
    // 平台用户ID: the signed-in user, whose id the download centre keys its records by
    val userIdProvider: () -> String = {
        AccountManager.accountInfo.userId
    }
    // 店铺用户ID
    val bUserIdProvider: () -> String = {
        ConsumerAccountManager.instance.userId
    }

}
