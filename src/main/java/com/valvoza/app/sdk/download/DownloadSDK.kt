package com.valvoza.app.sdk.download

import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager

/**
 * The providers are lambdas, so each call reads the current account values rather than ones
 * captured at startup.
 */
object DownloadSDK {
    // 平台用户ID
    val userIdProvider: () -> String = {
        ConsumerAccountManager.instance.unionId
    }
    // 店铺用户ID
    val bUserIdProvider: () -> String = {
        ConsumerAccountManager.instance.userId
    }

}
