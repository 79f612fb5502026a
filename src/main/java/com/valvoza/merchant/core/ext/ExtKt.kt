/*
 * Builds H5 addresses for the current shop and opens its web shop. getShopInfo pairs the shop id
 * with a host chosen by environment name. The course helpers append paths to that host, and
 * content_page links carry a Base64-encoded JSON payload that describes the resource. jumpWeb asks
 * for the shop's homepage address in the background and opens the web shop with it.
 */
@file:JvmName("ExtKt")

package com.valvoza.merchant.core.ext

import android.util.Base64
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import app.json.jsonObjectOf
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.webshop.api.WebShopApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The current shop's id, read when asked. */
fun currentIdHolder() = java.util.function.Supplier<Any> { UserShopManager.getShopId() }

fun getShopInfo(): Pair<String, String> {
  val shopId = UserShopManager.getShopId()
  val cloudEnv = AppEnvironment.environmentName()
  val h5Url = when (cloudEnv) {
    "dev" -> "https://${shopId}.h5.inside.merchant-site.example"
    "alpha" -> "https://${shopId}.h5.test.merchant-site.example"
    else -> "https://${shopId}.h5.merchant-site.example"
  }
  return Pair(shopId, h5Url)
}

/** The shop's H5 address for this app id, on the environment's host as in [getShopInfo]. */
fun String.formatAppId(): String = when (AppEnvironment.environmentName()) {
  "dev" -> "https://$this.h5.inside.merchant-site.example"
  "alpha" -> "https://$this.h5.test.merchant-site.example"
  else -> "https://$this.h5.merchant-site.example"
}

/**
 * The payload has type 2, a fixed resource_type of 20 and the shop id as app_id, with empty
 * product and expand data.
 */
private fun appendUrl(resourceId: String): String {
  return jsonObjectOf(
    "type" to 2,
    "resource_type" to 20,
    "resource_id" to resourceId,
    "app_id" to getShopInfo().first,
    "product_id" to "",
    "expand_data" to ""
  ).toString()
}

fun getAiCourseUrl(resourceId: String): String {
  // For example, resource "r1" yields host + "/v1/course/ai_course/r1?type=2". The id is inserted
  // unescaped.
  return getShopInfo().second + "/v1/course/ai_course/$resourceId" + "?type=2"
}

fun getEbookCourseUrl(resourceId: String): String {
  // This matches buildJumpUrl called with resourceType 20.
  return getShopInfo().second + "/content_page/" + Base64.encodeToString(
    appendUrl(resourceId).toByteArray(), Base64.DEFAULT
  )
}

/** A course's H5 page in the current shop: its content_page link, as for the e-book course. */
fun buildJumpUrl(resourceId: String, resourceType: Int): String {
  val json = jsonObjectOf(
    "type" to 2, "resource_type" to resourceType, "resource_id" to resourceId,
    "app_id" to getShopInfo().first, "product_id" to "", "expand_data" to ""
  ).toString()
  return getShopInfo().second + "/content_page/" + Base64.encodeToString(json.toByteArray(), Base64.DEFAULT)
}

// 通过h5的方式去打开商城
fun jumpWeb(): Job = runCatching {
  // The shop info is read before launching, so the coroutine uses the id current at call time.
  val shopInfo = getShopInfo()
  // Only a failure in launching reaches runCatching. Exceptions inside the coroutine go to
  // GlobalScope's handler.
  GlobalScope.launch {
    // A null response skips the jump entirely.
    LearnCenterApi.getShopHomepage(shopInfo.first)?.run {
      val url = jumpUrl
      // 没有返回跳转地址时打开 /homepage/10
      val desTabId = if (url.isNullOrBlank()) {
        "${shopInfo.second}/homepage/10"
      } else {
        url
      }

      WebShopApi.jumpToWebShop(true, shopInfo.first, desTabId)
    }
  }
}.getOrThrow()

/** The current shop's app id (empty when none is chosen). */
fun appIdFlow(): kotlinx.coroutines.flow.StateFlow<String> =
  kotlinx.coroutines.flow.MutableStateFlow(UserShopManager.getShopId())
