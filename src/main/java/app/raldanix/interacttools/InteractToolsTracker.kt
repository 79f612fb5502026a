/*
 * Maps an interact tool title to its web page path, reports the click to analytics, then opens
 * that page in the web shop under the shop's contentAppId. A null title does nothing after the
 * shop lookup.
 */
package app.raldanix.interacttools

import app.analytics.trackClickButton
import app.webshop.api.WebShopApi
import com.valvoza.merchant.core.ext.getShopInfo

class InteractToolsTracker {

    fun trackInteractClick(title: String?) {
        val (appId, contentAppId) = getShopInfo()

        title?.let {
            val pagePath = when (it) {
                "问答" -> "/ask_mine"
                "打卡" -> "/valvoza_clock/clock_list#/clockList"
                "活动" -> "/activity_mine"
                "考试" -> "/evaluation_wechat/examination/list"
                "作业" -> "/evaluation_wechat/exerciseList"
                "社群" -> "/payCommunity"
                else -> ""
            }

            // For 问答, page_button is 全部/ask_mine. An unknown title sends 全部 alone and opens
            // contentAppId with no path added.
            title.trackClickButton(
                "page_button" to "全部$pagePath",
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页"
            )

            WebShopApi.jumpToWebShop(true, appId, contentAppId + pagePath)
        }
    }
}
