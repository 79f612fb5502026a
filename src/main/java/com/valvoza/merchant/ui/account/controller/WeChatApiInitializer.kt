/*
 * Stateless factory that returns a new WeChatApi on every call.
 */
package com.valvoza.merchant.ui.account.controller

import com.valvoza.base.wechat.WeChatApi

internal object WeChatApiInitializer : () -> WeChatApi {
  override fun invoke(): WeChatApi {
    return WeChatApi()
  }
}
