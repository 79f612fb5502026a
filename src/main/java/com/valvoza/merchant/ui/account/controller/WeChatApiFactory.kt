/*
 * Returns a new WeChatApi on every invoke, as a () -> WeChatApi function.
 */
package com.valvoza.merchant.ui.account.controller

import com.valvoza.base.wechat.WeChatApi

/**
 *
 * 创建WeChatApi的实例
 * */
object WeChatApiFactory : (() -> WeChatApi) {
    override fun invoke(): WeChatApi {
        return WeChatApi()
    }
}
