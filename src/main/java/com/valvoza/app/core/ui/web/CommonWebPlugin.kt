/*
 * Registers named handlers on a ValvoZa web view through WebPluginRegistry, so that calls from the
 * page by name reach native actions. Each handler reads its fields from params and passes them to
 * a lambda that callers may replace. The private defaults below route to WeChat mini programs, the
 * share dialog, the web shop, the top activity, the shop router and account logout.
 * applyCoursePlugin parses the whole params object into InitCourseInfo with Gson.
 */
package com.valvoza.app.core.ui.web

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.common.wechat.WechatMiniProgramApi
import com.valvoza.app.sdk.xiaoeweb.plugin.WebPluginRegistry
import com.valvoza.app.ui.common.api.CommonUIApi
import app.log.logD
import app.log.logError
import app.json.gson
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ui.share.XSSharekit
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import app.webshop.api.WebShopApi

fun ValvoZaWeb.applyCommonWebPlugins(
    appId: String? = null,
    launchMiniProgram: (scheme: String, path: String, envVersion: String?, extraData: String?) -> Unit = DefaultLaunchMiniProgram,
    shareCourse: (targetUrl: String, imgUrl: String, linePrice: String, price: String, shareTitle: String, shop: String) -> Unit = DefaultShareCourse,
    openPage: (String, String) -> Unit = DefaultOpenPage,
    closePage: () -> Unit = DefaultClosePage,
    jumpHomePage: (String?) -> Unit = DefaultJumpHomePage,
    logout: () -> Unit = DefaultLogout,
    registerUser: (String) -> Unit = DefaultRegisterUser,
) {
    WebPluginRegistry.register(this, "joinMultiMPMeeting") { params ->
        val id = params.getString("id")
        val path = params.getString("path")
        // The optional fields go through StringUtils.emptyToNull before the launcher gets them,
        // while id and path are read with getString.
        val envVersion = StringUtils.emptyToNull(params.optString("env-version"))
        val extraData = StringUtils.emptyToNull(params.optString("extra-data"))
        launchMiniProgram(id, path, envVersion, extraData)
    }

    WebPluginRegistry.register(this, "shareCourse") { params ->
        runCatching {
            val targetUrl = params.getString("target_url") // 分享海报所需的链接
            val imgUrl = params.getString("img_url") //图片链接（课程封面）
            val linePrice = params.optString("line_price") //划线价
            val price = params.optString("price") //当前售价
            val shareTitle = params.optString("title") //分享标题
            val shop = params.optString("shop_logo") //店铺logo
            shareCourse(
                targetUrl, imgUrl, linePrice, price, shareTitle, shop,
            )
        }.onFailure {
            shareCourse(
                "", "", "", "", "", "",
            )
        }
    }

    WebPluginRegistry.register(this, "openPage") { params ->
        val title = params.optString("title")    // title	false	string	页面标题
        val url = params.getString("url")
        openPage(title, url)
    }

    WebPluginRegistry.register(this, "closePage") {
        closePage()
    }

    WebPluginRegistry.register(this, "nativeLogout") {
        logout()
    }

    WebPluginRegistry.register(this, "jumpHomePage") { params ->
        params.toString().logD()
        jumpHomePage(appId)
    }


    WebPluginRegistry.register(this, "registAccountUserAuthorize") { params ->
        runCatching {
            val targetUrl = params.optString("targetUrl")
            registerUser(targetUrl)
        }
    }
}

fun ValvoZaWeb.applyCoursePlugin(
    callBack: (InitCourseInfo?) -> Unit,
) {
    WebPluginRegistry.register(this, "initResourceInfo") { params ->
        val json = params.toString()
        runCatching {
            gson(true).fromJson<InitCourseInfo>(json, object : TypeToken<InitCourseInfo>() {}.type)
        }.onFailure { it.logError() }.getOrNull().let {
            callBack(it)
        }
    }
}

//插件

private val DefaultInitCourseInfo: (String, String) -> Unit = { appid, key -> }

private val DefaultLaunchMiniProgram: (scheme: String, path: String, envVersion: String?, extraData: String?) -> Unit =
    { id, path, envVersion, extraData ->
        WechatMiniProgramApi.launchMiniProgram(id, path, envVersion, extraData)
    }
/**
 * XSSharekit takes the fields in a different order from this lambda's parameters, so the arguments
 * are reordered here.
 */
private val DefaultShareCourse: (targetUrl: String, imgUrl: String, linePrice: String, price: String, shareTitle: String, shop: String) -> Unit =
    { targetUrl, imgUrl, linePrice, price, title, shopLogo ->
        XSSharekit.showShareDialog(imgUrl, shopLogo, title, price, linePrice, targetUrl)
    }
/**
 * The title is ignored, and nothing opens when there is no current app id.
 */
private val DefaultOpenPage: (String, String) -> Unit = { _, url ->
    UserShopManager.currentAppId?.let {
        WebShopApi.jumpToWebShop(appId = it, url = url)
    }
}

/**
 * This finishes whatever activity is on top, which is not checked to be the one hosting the web
 * view.
 */
private val DefaultClosePage: () -> Unit = { ActivityUtils.getTopActivity()?.finish() }
private val DefaultJumpHomePage: (String?) -> Unit = {
    CommonUIApi.router?.let { commonUIServiceRouter ->
        val appId = (it ?: UserShopManager.currentAppId).orEmpty()
        commonUIServiceRouter.jumpToShop(
            null,
            ShopMiddleItemInfo(
                appId,
                true,
                "",
                "",
                ConsumerAccountManager.getAccountInfo2().unionId,
                ConsumerAccountManager.getAccountInfo2().phone_name,
            ),
            null,
            null,
        )
    }
}

/**
 * The default does nothing, so registAccountUserAuthorize only has an effect when callers supply
 * registerUser.
 */
private val DefaultRegisterUser: (String) -> Unit = {

}
private val DefaultLogout: () -> Unit = {
    CharacterManager.logout()
}
