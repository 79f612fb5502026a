/*
 * One boolean query that implementers answer; the interface holds no logic.
 */
package com.valvoza.app.core.account.consumer.device

interface BaseDownloadPopupController {
    fun isShopSelectPage(): Boolean
}
