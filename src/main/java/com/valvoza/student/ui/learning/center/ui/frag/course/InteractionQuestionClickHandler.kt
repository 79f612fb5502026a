/*
 * Opens a tapped question through WebShopApi, passing true as the first argument alongside its app
 * id and target URL.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import app.course.link.model.HomeResponse
import app.webshop.api.WebShopApi

/**
 * 互动工具中问答题的点击处理。
 */
object InteractionQuestionClickHandler : (HomeResponse.Data.Question?) -> Unit {

  /**
   * 点击问答题：把 appId 和链接（为空时传空串）交给 WebShopApi 处理
   */
  override fun invoke(data: HomeResponse.Data.Question?) {
    // A null question opens nothing.
    if (data != null) {
      WebShopApi.jumpToWebShop(true, data.appId ?: "", data.targetUrl ?: "")
    }
  }
}
