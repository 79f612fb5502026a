/*
 * Suspending wrapper returning MessageApi.set_all_read's result unchanged, typed Any?.
 */
package com.valvoza.merchant.ui.message.presenter

import com.valvoza.merchant.sdk.core.service.message.MessageApi

suspend fun setAllRead(): Any? {
    return MessageApi.set_all_read()
}
