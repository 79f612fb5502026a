/*
 * Checks whether the user is entitled to a course resource and then navigates to it.
 * `checkProfile` runs the entitlement call on the given coroutine scope and hands the result to
 * the optional listener. If the user is entitled, `openResource` dispatches on the numeric
 * resource type to a matching navigator. If not, it falls back to the course's `jumpUrl` in the
 * web shop.
 */
package com.valvoza.student.ui.learning.center.controller

import androidx.lifecycle.LifecycleCoroutineScope
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import app.text.strings.isNotNullOrBlank
import app.audio.ui.api.AudioLauncher
import app.solnotec.config.SolnoTecNavigator
import slive.api.LiveDetailsJumper
import app.ixdelia.config.IxdeLiaNavigator
import app.webshop.api.WebShopApi
import app.imagetext.navigation.ImageTextNavigator
import app.alsara.route.jump.AlsaRaRoutes
import com.valvoza.student.ui.video.api.VideoApi
import com.valvoza.student.ui.video.api.model.ResourceInfo
import kotlinx.coroutines.launch

object CheckProfileController {
  /**
   * Created once, on the first `checkProfile` call, and shared by all later calls on this
   * singleton.
   */
  private val goodsApi by lazy { GoodsApi() }

  private fun openResource(
      appId: String,
      resType: Int,
      resId: String,
      contentAppId: String,
      jumpUrl: String
  ) {
    // Codes 7 and any unlisted code fall through to `else`. For example, type 7 with a non-blank
    // `jumpUrl` opens the web shop, and with a blank `jumpUrl` nothing happens.
    when (resType) {
      // 图文
      1 -> ImageTextNavigator.launch(appId, contentAppId, resId)
      // 音频
      2 -> AudioLauncher.jumpToResource(appId, contentAppId, resId)
      // 视频
      3 -> VideoApi.open(ResourceInfo(appId = appId, resourceId = resId, contentAppId = contentAppId))
      // 直播
      4 -> LiveDetailsJumper.jumpLiveDetails(appId, resId, contentAppId)
      // 专栏
      5 -> IxdeLiaNavigator.openMemberDetail(appId, resId, contentAppId)
      // 小专栏
      6 -> AlsaRaRoutes.openDetail(appId, resId, contentAppId)
      // 大专栏
      8 -> SolnoTecNavigator.openDetail(appId, resId, contentAppId)
      else -> if (jumpUrl.isNotNullOrBlank()) {
        WebShopApi.jumpToWebShop(true, appId = appId, url = jumpUrl)
      }
    }
  }

  /**
   * 校验权益
   */
  fun checkProfile(
      scope: LifecycleCoroutineScope,
      data: CourseResponse.Data.Course,
      listener: ((Boolean) -> Unit)?
  ) {
    scope.launch {
      // Any exception from the check or from navigation is caught and dropped. A failed check
      // therefore never reaches the listener.
      runCatching {
        // A null `resourceType` is sent as 0, which later lands in the `else` branch of
        // `openResource`.
        val isProfit = goodsApi.checkGoodsProfit(
            appId = data.appId.orEmpty(),
            contentAppId = data.contentAppId,
            resourceId = data.resourcesId.orEmpty(),
            resourceType = data.resourceType ?: 0
        )
        // The listener is told the result before any navigation begins.
        listener?.invoke(isProfit)
        if (isProfit) {
          openResource(
              data.appId.orEmpty(),
              data.resourceType ?: 0,
              data.resourcesId.orEmpty(),
              data.contentAppId.orEmpty(),
              data.jumpUrl.orEmpty()
          )
        } else if (data.jumpUrl.isNotNullOrBlank()) {
          // When the user is not entitled, navigation happens only if there is a `jumpUrl`;
          // otherwise the listener call is the only effect.
          WebShopApi.jumpToWebShop(true, appId = data.appId.orEmpty(), url = data.jumpUrl.orEmpty())
        }
      }
    }
  }
}
