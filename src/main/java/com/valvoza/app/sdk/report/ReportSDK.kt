/*
 * Supplies the current consumer account's unionId, read on each call.
 */
package com.valvoza.app.sdk.report

import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager

object ReportSDK {
    val userIdProvider: () -> String = { ConsumerAccountManager.accountInfo2.unionId }
}
